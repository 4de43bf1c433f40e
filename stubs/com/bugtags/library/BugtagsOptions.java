/* Stand-in for Bugtags' BugtagsOptions (com.bugtags.library), which no registry serves: the tracking
   options and start callback handed to Bugtags.start, kept as given. */
package com.bugtags.library;

public class BugtagsOptions {

    /**
     * The tracking flags are kept but never read here; in Bugtags they choose what gets collected.
     */
    private final boolean trackingLocation;
    private final boolean trackingCrashLog;
    private final boolean trackingConsoleLog;
    private final boolean trackingUserSteps;
    private final BugtagsCallback startCallback;

    private BugtagsOptions(Builder builder) {
        trackingLocation = builder.trackingLocation;
        trackingCrashLog = builder.trackingCrashLog;
        trackingConsoleLog = builder.trackingConsoleLog;
        trackingUserSteps = builder.trackingUserSteps;
        startCallback = builder.startCallback;
    }

    BugtagsCallback getStartCallback() {
        return startCallback;
    }

    public static class Builder {
        private boolean trackingLocation = true;
        private boolean trackingCrashLog = true;
        private boolean trackingConsoleLog = true;
        private boolean trackingUserSteps = true;
        private BugtagsCallback startCallback;

        public Builder trackingLocation(boolean tracking) {
            trackingLocation = tracking;
            return this;
        }

        public Builder trackingCrashLog(boolean tracking) {
            trackingCrashLog = tracking;
            return this;
        }

        public Builder trackingConsoleLog(boolean tracking) {
            trackingConsoleLog = tracking;
            return this;
        }

        public Builder trackingUserSteps(boolean tracking) {
            trackingUserSteps = tracking;
            return this;
        }

        public Builder startCallback(BugtagsCallback callback) {
            startCallback = callback;
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions(this);
        }
    }
}
