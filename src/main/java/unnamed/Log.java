package unnamed;

/** Lets other classes report events in the program */
public abstract class Log {
    /** Reports an event.
     *  @param sSource  Where the event happened
     *  @param sMessage Event description */
    public static void log(Object sSource, String sMessage) {
        save(new LogEntry((byte) 1, sSource, null, sMessage));
    }
    /** Reports an event.
     *  @param source    Where the event happened
     *  @param throwable The exception that was caught
     *  @param message   Event description */
    public static void logError(Object source, Exception throwable, String message) {
        save(new LogEntry((byte) 1, source, throwable, message));
    }
    /** Reports an event.
     *  @param source    Where the event happened
     *  @param throwable The exception that was caught */
    public static void logException(Object source, Exception throwable) {
        save(new LogEntry((byte) 1, source, throwable, null));
    }
    /** Prints the entry and posts it as an event, at most 5 entries per hour */
    private static void save(LogEntry entry) {
        // Every entry is printed; only posting is rate-limited.
        entry.printLog();
        long i = System.currentTimeMillis();
        long j = i - Log.timestamp;
        // Drop old entries from the recent entries counter
        while (Log.entryCounter > 0 && j > 3600000L) {
            Log.entryCounter--;
            j -= 3600000L;
            Log.timestamp=i;
        }
        // Entries past the fifth in the window are not posted, nor those before the outbox exists.
        if (Log.entryCounter < 5 && Element.fillStyle != null) {
            // The hour counts from the first entry of a quiet counter, not from class load.
            if (Log.entryCounter == 0) Log.timestamp = i;
            ++Log.entryCounter;
            Element.fillStyle.post(new Element(Actions.BROADCAST,Actions.LOG_ENTRY,entry));
        }
    }
    /** If cObj is null, returns [null], otherwise [cObj.getClass()="..." cObj.toString()="..."] */
    public static String describe(Object cObj) { return cObj == null?"[null]":"[cObj.getClass()=\"" +cObj.getClass() +"\",cObj.toString()=\""+cObj.toString() +"\"]"; }
    private static int entryCounter = 0;
    private static long timestamp = System.currentTimeMillis();
}
