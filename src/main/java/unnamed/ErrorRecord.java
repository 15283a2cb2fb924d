/*
 * Captures an error report as text: the caller's class name and toString, the exception's message
 * and toString, a detail string and a kind byte. A missing caller, exception or detail is stored
 * as the literal "null".
 */
package unnamed;

final class ErrorRecord {
    byte kind;
    String className;
    String valueText;
    String messageText;
    String exceptionText;
    String detail;

    /**
     * Leaves every field at its default (kind 0, strings null), unlike the other constructor,
     * which fills null inputs with "null".
     */
    public ErrorRecord(LogEntry logEntry) {

    }

    public ErrorRecord(LogEntry logEntry, final byte kind, final Object caller, final Exception exception, final String detail) {
        if (caller != null) {
            className = caller.getClass().getName();
            valueText = caller.toString();
        } else {
            className = "null";
            valueText = "null";
        }

        if (exception != null) {
            messageText = exception.getMessage();
            exceptionText = exception.toString();
        } else {
            messageText = "null";
            exceptionText = "null";
        }

        if (detail != null) {
            this.detail = detail;
        } else {
            this.detail = "null";
        }

        this.kind = kind;
    }
}
