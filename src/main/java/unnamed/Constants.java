package unnamed;

/**
 * The job types that editing jobs report to EditorListener.
 */
public final class Constants {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * The type a finished overlay save reports.
         */
        public final String getOutputType() {
            return ProcessingType.getSave();
        }
    }

    public static final class ProcessingType {
        public static String getSave() {
            return "save";
        }

        public static String getCut() {
            return "cut";
        }
    }
}
