// Stand-in for RongCloud IM's Conversation (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imlib.model;

/** A conversation: who it is with (targetId: a user id or a group id) and of which type. */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lowercase name, e.g. "private" or "group". */
        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) return false;
        Conversation c = (Conversation) o;
        return conversationType == c.conversationType
                && (targetId == null ? c.targetId == null : targetId.equals(c.targetId));
    }

    @Override
    public int hashCode() {
        return conversationType.hashCode() * 31 + (targetId == null ? 0 : targetId.hashCode());
    }
}
