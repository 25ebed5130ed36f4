/*
 * Decides whether a VPN seems active: first via the ConnectivityManager query suited to the SDK
 * level, then, only if that finds none, by scanning up network interfaces for tunnel-style names.
 * The scan can only raise the result to true, and any exception during it yields false.
 */
package app.di;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConnectivityUtils {
   // Tunnel interface names are checked as a fallback.
   public static final boolean isVpnActive(ConnectivityManager cm) {
      Intrinsics.checkNotNullParameter(cm, "cm");
      boolean vpnActive;
      // Android 6.0 and later inspect only the currently active network, so a VPN on a non-default
      // network is not seen by this branch.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         Network network = cm.getActiveNetwork();
         if (network != null) {
            NetworkCapabilities cap = cm.getNetworkCapabilities(network);
            vpnActive = false;
            if (cap != null) {
               vpnActive = cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
         } else {
            vpnActive = false;
         }
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         // On Android 5.x every network is checked; the loop does not stop at the first VPN, but
         // once set the flag never returns to false.
         vpnActive = false;
         Network[] allNetworks = cm.getAllNetworks();
         Intrinsics.checkNotNullExpressionValue(allNetworks, "cm.allNetworks");

         for (Network candidate : allNetworks) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(candidate);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
               vpnActive = true;
            }
         }
      } else {
         // Before Android 5.0 only the legacy VPN network info is consulted, and a connecting VPN
         // already counts as active.
         NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
         if (networkInfo != null) {
            vpnActive = networkInfo.isConnectedOrConnecting();
         } else {
            vpnActive = false;
         }
      }

      if (!vpnActive) {
         search: {
            try {
               // When no interfaces exist, getNetworkInterfaces returns null and Collections.list
               // throws, which the catch below turns into false.
               List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
               Intrinsics.checkNotNullExpressionValue(interfaces, "list(NetworkInterface.getNetworkInterfaces())");
               Iterator<NetworkInterface> iterator = interfaces.iterator();

               while (true) {
                  if (iterator.hasNext()) {
                     NetworkInterface iface = iterator.next();
                     // Down interfaces are skipped even if their names match.
                     if (!iface.isUp()) {
                        continue;
                     }

                     String iname = iface.getName();
                     Intrinsics.checkNotNullExpressionValue(iname, "networkInterface.name");
                     // Prefix matches are case-sensitive, so tun0 counts but TUN0 does not; a
                     // match jumps past the loop to the final return with true.
                     if (StringsKt.startsWith(iname, "tun", false)) {
                        vpnActive = true;
                        break search;
                     }

                     if (StringsKt.startsWith(iname, "ppp", false)) {
                        vpnActive = true;
                        break search;
                     }

                     if (StringsKt.startsWith(iname, "pptp", false)) {
                        vpnActive = true;
                        break search;
                     }

                     continue;
                  }

                  return vpnActive;
               }
            } catch (Exception e) {
               return false;
            }
         }
      }

      return vpnActive;
   }
}
