/*
 * Builds outgoing request packets for a chat session and returns each one wrapped in a LoadTask;
 * nothing here transmits them. getInstance keeps one shared client and, on every call, reloads
 * uid, platform and device id from ConnectionManager.INSTANCE and rebuilds the task header. A chat
 * request travels as a Message2 inside a Wrapper tagged with a MessageType. The Wrapper, through
 * ae(), becomes the content of a Packet with a PacketHeader, and the Packet becomes a LoadTask's
 * data. Login requests skip the Wrapper layer.
 */
package app.service;

import app.chat.proto.ChatMessage;
import app.chat.proto.ChatReceipt;
import app.chat.proto.Counters;
import app.chat.proto.DeliveryReport;
import app.chat.proto.HistoryRequest;
import app.chat.proto.MessageType;
import app.chat.proto.Message2;
import app.chat.proto.TypeInfo;
import app.chat.proto.Wrapper;
import app.chat.proto.WrapperBuilder;

import com.a.a.cu;
import com.a.a.dn;
import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.util.FileLogger;
import com.meltavex.sdk.talk.util.Md5Util;

public class TalkClient {

	/**
	 * Created lazily by getInstance and shared afterwards.
	 */
	protected static TalkClient instance = null;
	protected boolean ready = false;

	/**
	 * Refreshed on each getInstance call and copied into PacketHeader, TaskHeader and
	 * LoginRequest.
	 */
	protected long uid = 0;
	/**
	 * Stays empty until setSessionKey is called. Headers and login read it at the moment they are
	 * built.
	 */
	protected String sessionKey = "";
	protected int platform = 0;
	protected String deviceId = "3455";
	protected String version = "1.0.0";
	protected String secretKey = "SECRET_KEY";
	protected String tag = "";
	protected String infoType = "info";
	protected String extraData = "";
	protected int channel = 42;

	protected PacketBuilder session = null;
	/**
	 * Built by initHeader from uid at that moment, so a later uid change appears only after
	 * getInstance rebuilds it.
	 */
	TaskHeader header = null;

	protected final int maxPages = 100;
	
	/**
	 * Every call, not just the first, overwrites uid, platform and deviceId and rebuilds header on
	 * the shared instance.
	 */
	public static synchronized TalkClient getInstance() {
		if (instance == null) {
			instance = new TalkClient();
		}
		instance.uid = ConnectionManager.INSTANCE.getUid();
		instance.platform = ConnectionManager.INSTANCE.getPlatform();
		instance.deviceId = String.valueOf(ConnectionManager.INSTANCE
				.getDeviceId());
		instance.initHeader();
		return instance;
	}
	
	/**
	 * Sets only the type and returns the builder, so the caller can still attach a body.
	 */
	protected WrapperBuilder buildRequest(MessageType type)
	{
		TypeInfo rinfo = TypeInfo.newBuilder()
				.setType(type)
				.f();
		
		return Wrapper.newBuilder()
		.setTypeInfo(rinfo);
	}
	
	
	/**
	 * seqid goes into the PacketHeader. send uses 6 and requestLatest uses 4, while loginWithSKey
	 * and login pass 2 and 0 directly to buildRequestHeader.
	 */
	protected PacketBuilder createRequest(int seqid) 
	{
		PacketHeader pheader = buildRequestHeader(seqid);
		return Packet.newBuilder().setHeader(pheader);
	}
	
	/**
	 * Takes the same route as sendMessage does for a HistoryRequest, but builds the request
	 * itself, with chat type 15.
	 */
	public LoadTask requestHistory(long localid){
		
		HistoryRequest hr = HistoryRequest.newBuilder()
		.setStartId(localid)
		.setChatType(15)
		.setEndId(localid)
		.setCount(uid)
		.f();
		
		Message2 msg2 = Message2.newBuilder().setHistoryRequest(hr).f();
		return send(MessageType.TYPE_REQ_HISTORY, msg2);
	}
	
	
	/**
	 * Layers the body: Message2 goes into a Wrapper typed by type, the Wrapper goes into a Packet
	 * with sequence id 6, and that Packet goes into a LoadTask that carries the current header.
	 */
	protected LoadTask send(MessageType type, Message2 msg2){
		
		Wrapper wr = buildRequest(type).setBody(msg2).f();
		PacketBuilder builder = createRequest(6).setContent(wr.ae());
		Packet p = builder.f();
		LoadTask task= headerBuilder().setData(p.ae()).f();
		return task;
	}
	
	/**
	 * Dispatches on the runtime type of req, and each branch chooses the MessageType passed to
	 * send. A req of any other type, including null, leaves loadTask null. Any exception is logged
	 * and also yields null.
	 */
	public LoadTask sendMessage(cu req){

		LoadTask loadTask = null;
		try{
			if(req instanceof ChatMessage){
				ChatMessage chatMsgReq = (ChatMessage)req;
				Message2 msg = Message2.newBuilder()
				.setChatMessage(chatMsgReq)
				.f();

				loadTask = send(MessageType.TYPE_MSG, msg);
				
			}else if (req instanceof HistoryRequest){
				HistoryRequest histroyReq = (HistoryRequest)req;
				Message2 msg = Message2.newBuilder()
				.setHistoryRequest(histroyReq)
				.f();

				loadTask = send(MessageType.TYPE_REQ_HISTORY, msg);
				
			}else if (req instanceof DeliveryReport){
				DeliveryReport drReq = (DeliveryReport)req;
				Message2 msg = Message2.newBuilder()
				.setDeliveryReport(drReq)
				.f();

				loadTask = send(MessageType.TYPE_REQ_LATEST, msg);
				
			} else if (req instanceof ChatReceipt) {
				ChatReceipt rrReq = (ChatReceipt)req;
				Message2 msg = Message2.newBuilder()
				.setChatReceipt(rrReq)
				.f();

				loadTask = send(MessageType.TYPE_RR, msg);
			} else if (req instanceof Counters) {
				Counters dtReq = (Counters)req;
				Message2 msg = Message2.newBuilder()
				.setCounters(dtReq)
				.f();

				loadTask = send(MessageType.TYPE_DR, msg);
			}
			
		}catch(Exception e){
			FileLogger.logException(e);
		}
		return loadTask;
	}
	
	/**
	 * A null task gives an empty string. Otherwise the result is the task's text and a newline,
	 * followed, when the data parses as a Packet, by the packet's text and another newline. A
	 * parse failure prints a stack trace and returns the text built so far.
	 */
	public String toText(LoadTask loadTask){
		
		if(loadTask==null) return "";
		StringBuffer strBuffer=new StringBuffer(loadTask.toString());
		strBuffer.append("\n");
		if(loadTask.getData()!=null){
			try {
				Packet mPacket=Packet.parseFrom(loadTask.getData());
				if(mPacket!=null){
					strBuffer.append(mPacket.toString());
				}
				strBuffer.append("\n");
				mPacket.getContent();
			} catch (dn e) {
				e.printStackTrace();
			}
		}
		return strBuffer.toString();
	}

	public void setSessionKey(String skey) {
		this.sessionKey = skey;
	}

	/**
	 * tag and channel are read only when login builds a LoginRequest.
	 */
	public void setTag(String tag, int channel) {
		this.tag = tag;
		this.channel = channel;
	}

	/**
	 * The client type is read from ConnectionManager.INSTANCE on every call, and the version code
	 * is fixed at 100.
	 */
	protected PacketHeader buildRequestHeader(int seqid) {
		return PacketHeader.newBuilder().setClientType(ConnectionManager.INSTANCE.getClientType()).setSessionKey(sessionKey)
				.setUid(uid).setVersionCode(100).setSeqId(seqid).f();
	}

	/**
	 * The key is the MD5 of msu with SKEY appended. It is held in a local variable that shadows
	 * the secretKey field, and no LoginRequest is built on this path.
	 */
	public LoadTask loginWithSKey(String msu) {
		String secretKey = Md5Util.md5(msu + "SKEY");
		AuthStr authStr = AuthStr.newBuilder().setKey(secretKey).f();
		Packet packet = Packet.newBuilder().setHeader(buildRequestHeader(2)).setContent(authStr.ae())
				.f();

		LoadTask loadTask = LoadTask.newBuilder().setTaskHeader(header).setData(packet.ae()).f();
		return loadTask;
	}

	/**
	 * Must run after uid is set, because the header copies it; getInstance calls it right after
	 * refreshing uid.
	 */
	protected void initHeader() {
		header = TaskHeader.newBuilder().setCompressed(false)
				.setEncrypted(false).setUid(uid).setFormat(com.a.a.f.a("protobuf")).f();
	}

	/**
	 * Starts a LoadTask builder that already carries header, and callers then add the data.
	 */
	protected MediaIdLookup headerBuilder() {
		return LoadTask.newBuilder().setTaskHeader(header);
	}

	/**
	 * Copies every login field as it stands at the call, and the packet header uses sequence id 0.
	 */
	public LoadTask login() {
		LoginRequest login = LoginRequest.newBuilder().setDeviceId(deviceId)
				.setUid(uid).setSessionKey(sessionKey).setPlatform(platform).setVersion(version)
				.setSecretKey(secretKey).setInfoType(infoType).setTag(tag)
				.setExtraData(extraData).setChannel(channel).f();
		
		Packet packet = Packet.newBuilder().setHeader(buildRequestHeader(0)).setContent(login.ae()).f();
		LoadTask loadTask = LoadTask.newBuilder().setTaskHeader(header).setData(packet.ae()).f();
		return loadTask;
	}
	
	/**
	 * The packet carries only a header with sequence id 4; no content is set.
	 */
	public LoadTask requestLatest() {
		return headerBuilder().setData(createRequest(4).f().ae())
					.f();
	}
	
	/**
	 * Holds the task built by the most recent refreshLatest call, and is null until the first
	 * call.
	 */
	public LoadTask lastResult;
	
	public LoadTask refreshLatest() {
		lastResult = requestLatest();
		return lastResult;
	}
	
	public String getTag() {
		return tag;
	}

}
