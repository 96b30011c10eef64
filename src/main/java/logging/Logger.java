package logging;

public abstract class Logger {

    public static void logEvent(String cat, String text) {
    }

    public static void logDebug(String cat, String text) {
    }
}
