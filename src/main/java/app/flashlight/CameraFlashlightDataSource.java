/*
 * Mirrors the device torch state into a state flow and toggles the torch through CameraManager.
 * Once registerCallback has run, every torch change reported by the camera service is written into
 * the mutable flow as a Success holding On or Off, and getState hands out a read-only view of that
 * flow. applyTorchState reads the latest value and asks setTorch for the opposite state. The flow
 * only changes when the callback fires, so before registration it stays at its initial Off and a
 * toggle always tries to switch the torch on.
 */
package app.flashlight;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.domain.outcome.Outcome;
import app.domain.outcome.Outcome.Success;

import torch.TorchState;
import torch.TorchState.Off;
import torch.TorchState.On;

public final class CameraFlashlightDataSource implements FlashlightDataSource {

   private final CameraManager cameraManager;

   private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
      @Override
      public void onTorchModeChanged(String cameraId, boolean enabled) {
         super.onTorchModeChanged(cameraId, enabled);

         // The camera id is not checked, so a torch change on any camera overwrites the state.
         torchStateFlow.setValue(enabled ? new Success<>(On.INSTANCE) : new Success<>(Off.INSTANCE));
      }
   };

   /**
    * Starts as Success(Off) and keeps that value until the first callback arrives.
    */
   private final MutableStateFlow<Outcome<TorchState>> torchStateFlow = StateFlowKt.MutableStateFlow(new Success<>(Off.INSTANCE));

   private final StateFlow<Outcome<TorchState>> torchState = FlowKt.asStateFlow(torchStateFlow);

   public CameraFlashlightDataSource(CameraManager cameraManager) {
      this.cameraManager = cameraManager;
   }

   @Override
   public Object registerCallback(Continuation<? super Unit> continuation) {
      cameraManager.registerTorchCallback(torchCallback, null);
      // Registration happens at once, so Unit is returned and the call never suspends.
      return Unit.INSTANCE;
   }

   // Toggles the torch: switches it on when it is off and off when it is on.
   @Override
   public Object applyTorchState(Continuation<? super Unit> continuation) {
      // Only Success values are toggled; any other outcome leaves the torch untouched.
      if (torchStateFlow.getValue() instanceof Success){
         TorchState state = ((Success<TorchState>)torchStateFlow.getValue()).getValue();
         if (Off.INSTANCE.equals(state)) {
            setTorch(true);
         } else if (On.INSTANCE.equals(state)) {
            setTorch(false);
         }
      }

      return Unit.INSTANCE;
   }


   @Override
   public Object unregisterCallback(Continuation<? super Unit> continuation) {
      cameraManager.unregisterTorchCallback(torchCallback);
      return Unit.INSTANCE;
   }

   @Override
   public StateFlow<Outcome<TorchState>> getState() {
      return torchState;
   }

   // Uses the first back-facing camera that has a flash unit.
   private void setTorch(boolean enabled) {
      try {
         String[] cameraIds = cameraManager.getCameraIdList();
         // If no back-facing camera with a flash is found, the id keeps this initial value and is
         // still passed to setTorchMode; any exception from there is swallowed below.
         String cameraId = "";
         for (String camID : cameraIds) {
            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(camID);
            Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

            if (facing != null && facing == CameraMetadata.LENS_FACING_BACK) {
               Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

               // A missing value throws on unboxing and the torch is left unchanged.
               if (flashAvailable) {
                  cameraId = camID;
                  break;
               }
            }
         }

         // The flow is not updated here; the new state arrives only through the registered
         // callback.
         cameraManager.setTorchMode(cameraId, enabled);
      } catch (Exception ignored) {
      }
   }
}
