/*
 * Static forwarders that expose the Kotlin standard library's coroutine intrinsics to Java
 * callers.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Thin forwarders to the stdlib's IntrinsicsKt.
 */
public final class CoroutineHelpersKt {
   public static <R, T> Continuation<Unit> createCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
      // The coroutine comes back suspended and bypasses any dispatcher; its body runs only once
      // resume is called, typically on the result of intercepted.
      return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
   }

   public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
      return (Continuation<T>) IntrinsicsKt.intercepted(continuation);
   }

   public static Object getCOROUTINE_SUSPENDED() {
      // Qualified with IntrinsicsKt; unqualified, this static would call itself forever.
      return IntrinsicsKt.getCOROUTINE_SUSPENDED();
   }
}
