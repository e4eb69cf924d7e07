/*
 * Runs a two-round network and DNS check against probe hosts, packs the results with device and
 * app details into a log string, and uploads it or keeps it for later. startDetection records the
 * user id, connection type and DNS provider in static fields and sets the stage to 1; buildLog
 * then clears the result fields and calls runDetectionRound. Each round fetches the public IP and
 * a token, requests a timestamp host built from them, then queries the DNS check endpoint. After
 * the first round it sets stage 2 and calls itself once. buildLog copies the resulting static
 * fields into a DetectionLog, and uploadLog posts on wifi or appends to DetectLogStore otherwise.
 */
package com.meltavex.networkdetection.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.networkdetection.model.DetectionCallback;
import com.meltavex.networkdetection.model.DetectionLog;
import com.meltavex.networkdetection.model.DetectionResult;

import org.json.JSONObject;

/**
 * 网络检测类
 */
public class NetworkDetector {
	private static String ipPrefix = "";

	/**
	 * Set from the caller's config on each startDetection and embedded in the timestamp host name.
	 */
	private static String userId = "";

	// 检测细节1
	private static String eip1 = "";
	// 检测细节1 dns
	private static String dns1 = "";
	// 检测细节2
	private static String eip2 = "";
	// 检测细节2 dns
	private static String dns2 = "";
	// 推荐dns1
	private static String recommend1 = "";

	// 推荐dns2
	private static String recommend2 = "";

	static int networkKind;// 当前网络的 ConnectivityManager 类型，无网络为 -1
	private static int dnsProvider;// DNS运营商:移动、联通、电信

	private static String detectToken1;

	private static String detectToken2;

	/**
	 * Values of 1 or below select the first round's fields and token, 2 the second; the second
	 * round resets it to 0.
	 */
	private static int detectStage = 0;

	private static boolean hasDetected = false;

	private static boolean isDetecting = false;

	/**
	 * Static, so a provider-specific URL chosen by runDetectionRound stays in effect for later
	 * runs.
	 */
	private static String ipJsonUrl = "http://help.probe.example/ip_json.php";
	private static String helctHost = "helct.probe.example";
	private static String helpcmHost = "helpcm.probe.example";
	private static String helpHost = "help.probe.example";
	private static String helpcerHost = "helpcer.probe.example";
	// 电信 ip获取路径
	private static String ipJsonUrlCt = "http://helct.probe.example/ip_json.php";
	// 移动 ip获取路径
	private static String ipJsonUrlCm = "http://helpcm.probe.example/ip_json.php";
	private static String ipJsonUrlBackup = "http://help.probe.example/ip_json.php";
	// 其他 ip获取路径
	private static String ipJsonUrlCer = "http://helpcer.probe.example/ip_json.php";
	private static String timestampUrlTemplate = "http://timestamp.userID-IP-SESSIONID.help.probe.example";

	private static String dnsCheckUrl = "http://help.probe.example/client_check_dns_json.php";
	// 移动dns检测url
	private static String dnsCheckUrlCm = "http://helpcm.probe.example/client_check_dns_json.php";
    private static String dnsCheckUrlDefault = "http://help.probe.example/client_check_dns_json.php";
	// 电信dns检测url
	private static String dnsCheckUrlCt = "http://helpct.probe.example/client_check_dns_json.php";
	private static String dnsCheckUrlCer = "http://helpcer.probe.example/client_check_dns_json.php";
	private static String logUploadUrl = "https://probe.social.example/probe_log.php";
	// 客户类型
	private static String clientType = "android";

	static NetworkObserver strategy1 = new NetworkObserver() {};

	static NetworkObserver strategy2 = new NetworkObserver() {};

	static NetworkObserver strategy3 = new NetworkObserver() {};

	private static void runDetectionRound() {

		// 网络检测部分
        String host = helpHost;
		// Provider-specific hosts are chosen only on a mobile connection (ConnectivityManager type
		// 0); provider codes other than 1, 2 or 3 keep the current ipJsonUrl and helpHost.
		if (0 == networkKind) {
			//移动
			if (1 == dnsProvider) {
				ipJsonUrl = ipJsonUrlCm;
				host = helpcmHost;
                //电信
			} else if (3 == dnsProvider) {
				ipJsonUrl = ipJsonUrlCt;
				host = helctHost;
				//默认
			} else if (2 == dnsProvider) {
				ipJsonUrl = ipJsonUrlBackup;
                host = helpHost;
            }
		}
		DetectionResult ipCheckResult = HttpRequester.fetchPage(ipJsonUrl, "");
		// A null IP result ends the round, so the eip and dns fields keep the empty values
		// buildLog set.
		if (null != ipCheckResult) {
			if (detectStage <= 1) {
				eip1 = ipCheckResult.content;
				detectToken1 = ipCheckResult.token;
				String timestampUrl = "http://"
						+ System.currentTimeMillis() + "." + userId + "-" + eip1+"-"+detectToken1
						+ "." + host;
				// 直接发起访问timestamp
				HttpRequester.fetchPage(timestampUrl, ipCheckResult.token);
			} else {
				eip2 = ipCheckResult.content;
				detectToken2 = ipCheckResult.token;
				String timestampUrl = "http://"
						+ System.currentTimeMillis() + "." + userId + "-" + eip2+"-"+detectToken2
						+ "." + host;
				// 直接发起访问timestamp
				HttpRequester.fetchPage(timestampUrl, ipCheckResult.token);
			}

			String checkUrl = dnsCheckUrl;
			if (0 == networkKind) {
				if (1 == dnsProvider) {
					checkUrl = dnsCheckUrlCm;
				} else if (3 == dnsProvider) {
					checkUrl = dnsCheckUrlCt;
				} else if (2 == dnsProvider) {
					checkUrl = dnsCheckUrlDefault;
				}
			}

			// Sends the token from the IP lookup of the same round.
			DetectionResult dnsCheckResult = HttpRequester.fetchPage(checkUrl,  detectStage <= 1 ? detectToken1 : detectToken2);

			if(!TextUtils.isEmpty(checkUrl) && null != dnsCheckResult && !TextUtils.isEmpty(dnsCheckResult.content) ){
				try{
					// 解析服务端返回的json
					String jsonStrRet = dnsCheckResult.content;
					JSONObject jsonRet = new JSONObject(jsonStrRet);
					if(null!=jsonRet){
						String retIp  = jsonRet.getString("ip");
						// The first round recurses with stage 2 exactly once; the second round
						// does not, so the recursion is two deep.
						if(detectStage <= 1){
							if (retIp == null||!retIp.endsWith(eip1)) {

								Log.i("demouser", "retIp is not equal to detectLog.eip1");
							}
							dns1 = jsonRet.getString("dns");
							// diff_isp 只在 dns 非空时读取
							boolean dnsCheckOk = !TextUtils.isEmpty(dns1) && jsonRet.getInt("diff_isp") == 1;
							if (dnsCheckOk) {
								recommend1 = jsonRet.getString("recommond");
							}
							// 进入第二轮检测
							detectStage = 2;
							runDetectionRound();
						} else {
							if (retIp == null||!retIp.endsWith(eip2)) {
								Log.i("demouser", "retIp is not equal to  detectLog.eip2");
							}
							dns2 = jsonRet.getString("dns");
							Log.i("demouser"," detectLog.edns2= "+dns2);
							boolean backupDnsOk = !TextUtils.isEmpty(dns2) && jsonRet.getInt("diff_isp") == 1;
							if (backupDnsOk) {
								recommend2 = jsonRet.getString("recommond");
							}
							// Resetting here means a later call without startDetection starts
							// again as a first round.
							detectStage = 0;
						}
					}
				}catch (Exception e) {
					// Any parse failure ends the round; fields assigned before the throw keep
					// their values.
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 开始进行网络检测
	 */
	 public static void startDetection(final Context context,final DetectionCallback config) {
			userId=config.userId;
	    	networkKind = NetworkUtils.getActiveNetworkType(context);
	    	dnsProvider=OperatorUtil.getOperatorType(context);
	    	// Set before the availability check, so the stage is 1 even when the method returns
	    	// early.
	    	detectStage = 1;
			
			// With no network, nothing is built, logged or stored.
			if( !NetworkUtils.isNetworkAvailable(context)){
				return ;
			}
			
	    	String detectStr = buildLog(context,config);
	    	Log.i("demo.user-网络检测日志数据", detectStr);
	    	if(!"".equals(detectStr)){
	    		uploadLog(context, detectStr);
	    	}
	 }
	// 上传至服务器
	 public static void uploadLog(Context context,String detectStr){
		 // Upload is tried only on wifi; on other networks this run's log is appended to the store
		 // for a later wifi upload.
		 if("wifi".equals(NetworkUtils.getNetworkType(context))){
			    String postStr = DetectLogStore.appendAndReadLog(context, detectStr);
			    // 上传数据：取到日志则上传，成功后清空
			    Log.e("demo.user:detectLog", "Server:"+postStr);
			    if (!TextUtils.isEmpty(postStr)) {
			        // 发送失败，将本次日志重新保存，等待下一次上传
			    	if(HttpRequester.postForm(logUploadUrl,postStr) != 200){
				        DetectLogStore.appendDetectLog(context, detectStr);
				        Log.i("demo.user-上传网络检测日志出现异常", postStr);
			        }else{
				        DetectLogStore.clearDetectLog(context);
			        }
			    }
		   }else{
			     DetectLogStore.appendDetectLog(context, detectStr);
		   }
	 }
	/**
	 * 构建日志数据
	 */
	 private static String buildLog(Context context,DetectionCallback info){
		    DetectionLog log = new DetectionLog();
		    log.userId = info.userId;
		    log.localIp =  NetworkUtils.getLocalIp(context);
		    log.localDns = NetworkUtils.getDns(context);
		    log.networkType = NetworkUtils.getNetworkType(context);
		    log.networkName = NetworkUtils.getNetworkName(context);
		    log.apnName = NetworkUtils.getApnName(context);
		    log.clientType = clientType;// android客户端
		    log.appId = info.appId;
			log.appVersion = info.appVersion;
			log.channelId = info.channelId;
			log.deviceModel = info.deviceModel;
			log.osVersion = info.osVersion;
			log.sessionId = info.sessionId;
		    // Clearing first means a failed round reports empty strings rather than values from
		    // the previous run.
		    eip1 = "";
		    dns1 = "";
		    eip2 = "";
		    dns2 = "";
		    runDetectionRound();
		    
		    // Read after runDetectionRound returns, so these hold both rounds' results.
		    log.eip1 = eip1;
		    log.dns1 = dns1;
		    log.eip2 = eip2;
		    log.dns2 = dns2;
			return log.toString();
	 }
}
