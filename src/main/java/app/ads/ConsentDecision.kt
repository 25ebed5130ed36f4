/*
 * The two values the consent flow emits; both are objects, so a decision compares by identity.
 */
package app.ads

/** What the consent check at launch asks the screen to do: show the form, or start ads. */
sealed class ConsentDecision {
    object Accepted : ConsentDecision()

    object Rejected : ConsentDecision()
}
