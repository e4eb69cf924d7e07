/*
 * Static holder for the file-level ch and, for each of eight named entries, a bw with its dc; the
 * message classes read these dc fields in their b_() methods. The static block passes
 * descriptorData, a one-element ch array built from ProtoDescriptors.getDescriptor(), and an
 * AuthProtosInit to ch.a, and AuthProtosInit.a is the code that assigns every field here.
 */
package app.service;

import app.chat.proto.ProtoDescriptors;

import com.a.a.bw;
import com.a.a.ch;
import com.a.a.ci;
import com.a.a.dc;

public final class AuthProtos {
	static ch descriptor;
	static bw internal_static_service_Packet_descriptor;
	static dc internal_static_service_Packet_fieldAccessorTable;
	static bw internal_static_service_PacketHeader_descriptor;
	static dc internal_static_service_PacketHeader_fieldAccessorTable;
	static bw internal_static_service_UserInfo_descriptor;
	static dc internal_static_service_UserInfo_fieldAccessorTable;
	static bw internal_static_service_Random_descriptor;
	static dc internal_static_service_Random_fieldAccessorTable;
	static bw internal_static_service_AuthStr_descriptor;
	static dc internal_static_service_AuthStr_fieldAccessorTable;
	static bw internal_static_service_AuthResult_descriptor;
	static dc internal_static_service_AuthResult_fieldAccessorTable;
	static bw internal_static_service_Content_descriptor;
	static dc internal_static_service_Content_fieldAccessorTable;
	static bw internal_static_service_Route_descriptor;
	static dc internal_static_service_Route_fieldAccessorTable;

	static {
		final String[] descriptorData = {"", ""};
	final ci assigner = new AuthProtosInit();
		ch.a(descriptorData, new ch[] { ProtoDescriptors.getDescriptor() }, assigner);
	}

	public static ch getDescriptor() {
		// Null until AuthProtosInit.a has run, since no other shown code assigns descriptor.
		return AuthProtos.descriptor;
	}

}
