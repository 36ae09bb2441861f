/*
 * Stand-in for the Zendesk SDK (zendesk.messaging), which is not served here: a conversation
 * engine the help centre can offer.
 */
package zendesk.messaging;

public interface Engine {
}
