/*
 * Stand-in for the Zendesk Chat SDK (zendesk.chat), which is not served here: the live-chat
 * engine offered from the help centre.
 */
package zendesk.chat;

import zendesk.messaging.Engine;

public class ChatEngine implements Engine {

    private ChatEngine() {
    }

    public static ChatEngine engine() {
        return new ChatEngine();
    }
}
