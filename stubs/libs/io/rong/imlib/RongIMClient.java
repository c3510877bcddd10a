// Stand-in for RongCloud IM's RongIMClient (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imlib;

/** Holds the types of RongIM.connect's callback. */
public final class RongIMClient {
    private RongIMClient() {
    }

    /** Result of a connect; called on the main thread. */
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public enum ConnectionErrorCode {
        /** The token is missing or not accepted. */
        RC_CONN_TOKEN_INCORRECT,
        /** Already connected (not reported by this stand-in: connecting again succeeds again). */
        RC_CONNECTION_EXIST,
        /** No active network. */
        RC_NET_UNAVAILABLE
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS,
        DATABASE_OPEN_ERROR
    }
}
