/*
 * Stand-in for the Zendesk SDK (zendesk.core), which is not served here: the identity a help
 * session runs under.
 */
package zendesk.core;

public interface Identity {
}
