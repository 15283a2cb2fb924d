package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.microemu.app.Headless;

import stubs.Notation;
import stubs.StubServer;

/**
 * Test helper: the stand-in server on a free loopback port and the MIDlet started as MicroEmulator
 * starts it, pointed at that server by the Server-Hosts setting. In this JVM (one phone per test
 * class: surefire forks a JVM for each), or as a separate process for restarts.
 */
final class Phone {
    static final long WAIT = 10000;
    final StubServer server;
    final File home;

    Phone() throws IOException {
        home = Files.createTempDirectory("phone").toFile();
        server = new StubServer(0, home);
    }

    String hosts() {
        return "socket://127.0.0.1:" + server.port();
    }

    /** Starts the MIDlet in this JVM and waits for its connection. */
    static Phone start() throws Exception {
        Phone p = new Phone();
        System.setProperty(GameClient.HOSTS_SETTING, p.hosts());
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--impl", "org.microemu.cldc.file.FileSystem", "Mine.C_Midlet"});
        if (!p.server.awaitPhone(WAIT)) throw new AssertionError("the phone did not connect");
        return p;
    }

    /** Starts the MIDlet as its own process with file storage under home. */
    Process startProcess(String hosts) throws IOException {
        ProcessBuilder b = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Duser.home=" + home, "-D" + GameClient.HOSTS_SETTING + "=" + hosts,
                "-cp", System.getProperty("java.class.path"), "org.microemu.app.Headless", "--rms", "file",
                "--appclassloader", "system", "Mine.C_Midlet");
        b.redirectErrorStream(true);
        b.redirectOutput(new File(home, "phone.log"));
        return b.start();
    }

    /** Sends one message written in the stand-in server's notation. */
    void send(String line) throws Exception {
        server.send(Notation.message(line));
    }

    /** The next message from the phone with this property, skipping others. */
    Element expect(int property) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        for (Element e; System.currentTimeMillis() < end;) {
            e = server.take(end - System.currentTimeMillis());
            if (e != null && e.yPos == property) return e;
        }
        throw new AssertionError("no message " + Actions.nameOf(property));
    }

    /** Sends a message and returns the phone's answer to it. */
    Object ask(String line) throws Exception {
        Element question = Notation.message(line);
        server.send(question);
        return expect(question.yPos).value;
    }
}
