package app.coroutine;

import app.callbacks.ResumeCallback;
import app.core.UnitValue;
import app.functions.BinaryFunction;

/**
 * Thin forwarders to CoroutineCore and CoroutineIntrinsics.
 */
public final class CoroutineHelpersKt extends CoroutineIntrinsics {
   public static <R, T> ResumeCallback<UnitValue> createCoroutine(BinaryFunction<? super R, ? super ResumeCallback<? super T>, ? extends Object> block, R receiver, ResumeCallback<? super T> completion) {
      return CoroutineCore.createCoroutine(block, receiver, completion);
   }

   public static <T> ResumeCallback<T> intercepted(ResumeCallback<? super T> continuation) {
      return CoroutineCore.intercept(continuation);
   }

   public static Object getCOROUTINE_SUSPENDED() {
      // Qualified with the superclass; unqualified, this static would call itself forever.
      return CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
   }
}
