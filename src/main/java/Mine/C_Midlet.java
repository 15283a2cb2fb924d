/*
 * MIDlet lifecycle entry point. The constructor publishes the display and the MIDlet itself to
 * static fields. startApp creates one shared DeviceInfo screen only if none exists, then pushes
 * it; pauseApp pops it. destroyApp also stops the engine and clears the instance, so a later start
 * builds a fresh one.
 */
package Mine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DeviceInfo;
import unnamed.ScreenNavigator;

public class C_Midlet extends MIDlet {
    public static DeviceInfo cMain = null;

    @Override
    public String toString() { return "CLASS{" + 96 + "}"; }


    public C_Midlet() {
        ScreenNavigator.display = Display.getDisplay(this);
        DeviceInfo.midlet = this;
    }

    public void startApp() {
        if (cMain == null)
            cMain = new DeviceInfo();
        ScreenNavigator.pushScreen(cMain);
    }

    public void pauseApp() {
        ScreenNavigator.popScreen();
    }

    protected void destroyApp(boolean b) {
        ScreenNavigator.popScreen();
        // The engine's threads end and its connection closes.
        if (cMain != null)
            cMain.gameClient.stop();
        cMain = null;
    }
}
