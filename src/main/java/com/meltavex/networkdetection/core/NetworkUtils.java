/*
 * Reads the device's current connectivity and turns it into strings and small integer codes for
 * the detection log, using ConnectivityManager, WifiManager, network interfaces and system
 * properties. getNetworkType is the main classifier: it returns "unknowaccpoint", "wifi" or a
 * generation label from subtypeToGeneration, and getNetworkName builds on it. getLocalIp and
 * getDns branch on the same Wi-Fi test, type 1. On Wi-Fi they use WifiManager data formatted by
 * formatIpv4; otherwise they use interface enumeration or a getprop command. getApnType classifies
 * cellular access by its lowercased extra info, and getApnName turns that code into a label. No
 * state is kept between calls.
 */
package com.meltavex.networkdetection.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {
	
	  /**
	   * Subtypes 1, 2 and 4 map to 2. Every other value, including 3, 7, 11 and unknown ones,
	   * reaches the final return of 3.
	   */
	  public static int subtypeToCategory(int subtype)
	  {
	    switch (subtype)
	    {
	    case 1:
	    case 2:
	    case 4:
	      return 2;
	    case 5:
	    case 6:
	    case 8:
	    case 9:
	    case 10:
	    case 12:
	      return 3;
	    case 3:
	    case 7:
	    case 11:
	    }
	    return 3;
	  }

	  /**
	   * Returns the first non-loopback IPv4 address in interface enumeration order, so on a device
	   * with several interfaces the result depends on that order. IPv6 addresses are skipped, and
	   * no match or any exception gives an empty string.
	   */
	  public static String getLocalIpv4()
	  {
	    try
	    {
	      for (Enumeration networkenum = NetworkInterface.getNetworkInterfaces(); networkenum.hasMoreElements(); )
	      {
	        NetworkInterface ni = (NetworkInterface)networkenum.nextElement();
	        Enumeration ipv4enum = ni.getInetAddresses();
	        while (ipv4enum.hasMoreElements())
	        {
	          InetAddress ip = (InetAddress)ipv4enum.nextElement();
	          if ((!ip.isLoopbackAddress()) && ((ip instanceof Inet4Address)))
	          {
	            return ip.getHostAddress().toString();
	          }
	        }
	      }
	    }
	    catch (Exception ex)
	    {
	      ex.printStackTrace();
	    }
	    return "";
	  }
	  
	  /**
	   * True only when an active network exists and reports itself both available and connected. A
	   * missing service or any other exception yields false instead of propagating.
	   */
	  public static boolean isNetworkAvailable(Context context)
	  {
	    try
	    {
	      NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
	      if ((networkinfo != null) && (networkinfo.isAvailable()) && (networkinfo.isConnected())) {
	        return true;
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return false;
	  }

	  /**
	   * Starts from "2G" and overrides it only for the listed subtypes: 13 gives "4G", 3 gives
	   * "3G", and an unlisted value such as 20 falls back to "2G".
	   */
	  private static String subtypeToGeneration(int subtype)
	  {
	    String strGeneration = "2G";
	    switch (subtype)
	    {
	    case 3:
	      strGeneration = "3G";
	      break;
	    case 5:
	      strGeneration = "3G";
	      break;
	    case 6:
	      strGeneration = "3G";
	      break;
	    case 8:
	      strGeneration = "3G";
	      break;
	    case 10:
	      strGeneration = "3G";
	      break;
	    case 9:
	      strGeneration = "3G";
	      break;
	    case 12:
	    case 15:
	      strGeneration = "3G";
	      break;
	    case 13:
	      strGeneration = "4G";
	    }
	    return strGeneration;
	  }

	  /**
	   * Any connected type other than 1 is labelled by its subtype, so non-cellular types also get
	   * a generation label. Unlike isNetworkAvailable, this method has no try block, so service
	   * errors propagate to the caller.
	   */
	  public static String getNetworkType(Context context)
	  {
	    ConnectivityManager connManager = (ConnectivityManager)context.getSystemService("connectivity");

	    NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
	    if ((networkinfo == null) || (!networkinfo.isConnected())) {
	      return "unknowaccpoint";
	    }
	    if (networkinfo.getType() == 1) {
	      return "wifi";
	    }
	    return subtypeToGeneration(networkinfo.getSubtype());
	  }

	  /**
	   * Returns the raw ConnectivityManager type of the active network, or -1 when there is none;
	   * the connection state is not checked.
	   */
	  public static int getActiveNetworkType(Context context)
	  {
	    ConnectivityManager connManager = (ConnectivityManager)context.getSystemService("connectivity");

	    int networkinfo = -1;

	    NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
	    if (mNetworkInfo != null) {
	      switch (mNetworkInfo.getType())
	      {
	      case 0:
	        subtypeToCategory(mNetworkInfo.getSubtype());
	        break;
	      }
	      networkinfo = mNetworkInfo.getType();
	    }
	    return networkinfo;
	  }

	  /**
	   * The int holds the first octet in its lowest byte. For 0x0100A8C0, 0xC0 gives 192, 0xA8
	   * gives 168, 0x00 gives 0 and 0x01 gives 1, producing 192.168.0.1. Masking with 0xFF after
	   * the signed shift keeps a high byte such as 0xC0 from turning negative.
	   */
	  private static String formatIpv4(int ip)
	  {
	    int ip0 = ip & 0xFF;
	    int ip1 = ip >> 8 & 0xFF;
	    int ip2 = ip >> 16 & 0xFF;
	    int ip3 = ip >> 24 & 0xFF;
	    return ip0 + "." + ip1 + "." + ip2 + "." + ip3;
	  }

	  /**
	   * Cellular labels are prefixed with the operator name, giving the operator name followed by
	   * "-4G", for example. "wifi" and "unknowaccpoint" pass through unchanged.
	   */
	  public static String getNetworkName(Context context)
	  {
	    String strNetworkName = getNetworkType(context);
	    if (("2G".equals(strNetworkName)) || ("3G".equals(strNetworkName)) || ("4G".equals(strNetworkName))) {
	      return OperatorUtil.getOperatorName(context) + "-" + strNetworkName;
	    }
	    return strNetworkName;
	  }

	  /**
	   * Empty when nothing is connected. On type 1 the address comes from WifiManager; otherwise
	   * it comes from interface enumeration.
	   */
	  public static String getLocalIp(Context context)
	  {
	    NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();

	    String ipAddress = "";
	    if ((networkinfo != null) && (networkinfo.isConnected())) {
	      if (networkinfo.getType() == 1)
	        ipAddress = getWifiIp(context);
	      else
	        ipAddress = getLocalIpv4();
	    }
	    return ipAddress;
	  }
	  
	  public static String getDns(Context context)
	  {
	    String dns = "";

	    NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();

	    if ((networkinfo != null) && (networkinfo.isConnected())) {
	      if (networkinfo.getType() == 1)
	      {
	        WifiManager wifi = (WifiManager)context.getSystemService("wifi");
	        boolean isWifiEnable = wifi.isWifiEnabled();
	        // With Wi-Fi disabled the result stays empty, even though the active network is type
	        // 1.
	        if (isWifiEnable) {
	          DhcpInfo dhcpInfo = wifi.getDhcpInfo();

	          // DhcpInfo holds addresses in the low-byte-first layout that formatIpv4 reads; a
	          // zero value formats as 0.0.0.0.
	          String dnsprimary = formatIpv4(dhcpInfo.dns1);
	          String dnssecond = formatIpv4(dhcpInfo.dns2);

	          dns = dnsprimary + "," + dnssecond;
	        }
	      }
	      else
	      {
	        try
	        {
	          Process process = Runtime.getRuntime().exec("getprop net.dns1 && getprop net.dns2");

	          BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

	          String read = null;
	          // Output lines are joined with no separator, so two addresses run together in the
	          // result. On an exception, whatever was read so far is returned.
	          while ((read = in.readLine()) != null) {
	            dns = dns + read;
	          }
	          in.close();
	          Log.i("tester", "getDnsByCommand(net.dns1&net.dns2): " + dns);
	        }
	        catch (Exception e)
	        {
	          e.printStackTrace();
	        }
	      }
	    }
	    return dns;
	  }

	  /**
	   * Codes 0 (no network, or unmatched cellular) and 6 (Wi-Fi) are not in the switch, so both
	   * yield "net". For example, on Wi-Fi getApnType returns 6 and the label is "net".
	   */
	  public static String getApnName(Context context)
	  {
	    String apnName = "net";
	    switch (getApnType(context)) {
	    case 2:
	      apnName = "unicom-net";
	      break;
	    case 1:
	      apnName = "unicom-wap";
	      break;
	    case 3:
	      apnName = "mobile-wap";
	      break;
	    case 4:
	      apnName = "mobile-net";
	      break;
	    case 5:
	      apnName = "telecom";
	    }

	    return apnName;
	  }

	  /**
	   * Returns 0 when there is no network or it is unavailable, and 6 for type 1. Type 0 returns
	   * 1 to 5 when its lowercased extra info matches one of the listed names. Any other type, or
	   * extra info that is null or unmatched, gives 0. Only isAvailable is checked here, not
	   * isConnected.
	   */
	  public static int getApnType(Context context)
	  {
	    int proxytype = 0;
	    try
	    {
	      ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");

	      NetworkInfo networkinfo = manager.getActiveNetworkInfo();
	      if ((networkinfo == null) || (!networkinfo.isAvailable()))
	      {
	        Log.i("demo.user", "无网络");
	        proxytype = 0;
	      }
	      else
	      {
	        int type = networkinfo.getType();
	        if (type == 1)
	        {
	          proxytype = 6;
	          Log.i("demo.user", "wifi网络");
	        }
	        else if (type == 0)
	        {
	          String proxyInfo = networkinfo.getExtraInfo();
	          if (proxyInfo != null)
	          {
	            // Lowercasing makes the match case-insensitive, so "CMNET" yields 4.
	            String proxyname = proxyInfo.toLowerCase();
	            if ((proxyname.equals("3gwap")) || (proxyname.equals("uniwap")))
	            {
	              proxytype = 1;
	              Log.i("demo.user", "联通wap网络");
	            }
	            else if ((proxyname.equals("uninet")) || (proxyname.equals("3gnet")))
	            {
	              proxytype = 2;
	              Log.i("demo.user", "联通net网络");
	            }
	            else if (proxyname.equals("cmwap"))
	            {
	              proxytype = 3;
	              Log.i("demo.user", "移动wap网络");
	            }
	            else if (proxyname.equals("cmnet"))
	            {
	              proxytype = 4;
	              Log.i("demo.user", "移动net网络");
	            }
	            else if (proxyname.equals("#777"))
	            {
	              proxytype = 5;
	            }
	          }
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return proxytype;
	  }

	  /**
	   * Returns an empty string when Wi-Fi is disabled. Otherwise the connection's int address is
	   * formatted, so a zero address becomes 0.0.0.0.
	   */
	  private static String getWifiIp(Context context) {
	    WifiManager wifi = (WifiManager)context.getSystemService("wifi");

	    boolean isWifiEnable = wifi.isWifiEnabled();
	    if (isWifiEnable) {
	      WifiInfo wifiInfo = wifi.getConnectionInfo();
	      String ipAddress = formatIpv4(wifiInfo.getIpAddress());
	      return ipAddress;
	    }
	    return "";
	  }
}
