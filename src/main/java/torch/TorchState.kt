/*
 * Torch on or off, as the flashlight state flow emits it; both states are objects, so they compare
 * by identity.
 */
package torch

sealed class TorchState {
    object On : TorchState()

    object Off : TorchState()
}
