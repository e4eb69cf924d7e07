/*
 * Follows action tasks on the EventThread queue, from sending to response or giving up, by
 * switching on msg.arg1. Code 2 records the task in pendingActions and its node in sentActions,
 * sends it through RequestSender and schedules a code 5 timeout. Code 6 carries a node and its
 * response: the node's pending tasks are notified and dropped, and the node handles the response.
 * Codes 3 (failure) and 5 (timeout) retry or give up, and code 4 only notifies the task.
 */
package com.meltavex.sdk.talk.event.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.a.a.cu;
import com.meltavex.sdk.talk.ActionNode;
import com.meltavex.sdk.talk.ActionTask;
import com.meltavex.sdk.talk.connection.ActionStore;
import com.meltavex.sdk.talk.connection.AvatarUrls;
import com.meltavex.sdk.talk.connection.RequestSender;
import com.meltavex.sdk.talk.event.EventThread;
import com.meltavex.sdk.talk.event.EventType;
import com.meltavex.sdk.talk.event.MessageHandler;
import com.meltavex.sdk.talk.store.transaction.TransactionScope;
import com.meltavex.sdk.talk.util.FileLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class ActionHandler extends MessageHandler {

	/** 已发送的ACTION */
	public static final LinkedList sentActions = new LinkedList();

	/** 未收到回执的动作节点*/
	// 以收到回执的节点会从该list中删除，保持该list只保存以发但未收回执的任务
	private static final ArrayList pendingActions = new ArrayList();

	/**
	 * 30 s on a fast network and 60 s otherwise. Used both as the timeout delay and as the wait
	 * before resending after a failure.
	 */
	public static long getTimeout() {
		return AvatarUrls.isFastNetwork() ? TimeUnit.SECONDS.toMillis(30) : TimeUnit.SECONDS.toMillis(60);
	}

	/**
	 * The timeout carries the task as obj, so a later removeMessages call with that task can
	 * cancel it.
	 */
	private void scheduleTimeout(Object obj) {
		Message msg = EventThread.obtainMessage(EventType.ACTION);
		msg.arg1 = 5;
		msg.obj = obj;
		EventThread.INSTANCE.handler.sendMessageDelayed(msg, getTimeout());
	}

	@Override
	public void handle(Message msg) {
		Handler h = EventThread.INSTANCE.handler;
		switch (msg.arg1) {
		case 2: {
			ActionTask task = (ActionTask) msg.obj;
			pendingActions.add(task);
			sentActions.add(task.getNode());
			FileLogger.verbose("ACTION:SENDING add actions(%d)", task.getNode().hashCode());
			task.handleMessage(msg.arg1);
			RequestSender.send(task);
			scheduleTimeout(task);
			break;
		}
		case 6: {
			// The second element is the response that is handed to the node.
			@SuppressWarnings("unchecked") Pair<ActionNode, cu> res = (Pair<ActionNode, cu>) msg.obj;
			ActionNode node = res.first;

			h.removeMessages(EventType.ACTION.ordinal(), node);
			if (node.hasReceipt()) {
				FileLogger.verbose("ACTION:RECV_NODE remove actions(%d)", node.hashCode());
				sentActions.remove(node);
			}

			// notify and drop every pending task of this node
			for (Iterator iterator = pendingActions.iterator(); iterator.hasNext();) {
				ActionTask task = (ActionTask) iterator.next();
				if (task.getNode() == node) {
					task.handleMessage(msg.arg1);
					// Cancels this task's scheduled timeout so it cannot fire after the response
					// has arrived.
					h.removeMessages(EventType.ACTION.ordinal(), task);
					iterator.remove();
				}
			}

			// If onResponse throws, setSuccessful is skipped but end still runs, and the exception
			// reaches EventDispatchHandler, which logs it.
			if (node.needsTransaction()) {
				TransactionScope.begin();
				try {
					node.onResponse(res.second);
					TransactionScope.setSuccessful();
				} finally {
					TransactionScope.end();
				}
			} else {
				node.onResponse(res.second);
			}
			
			break;
		}
		case 3:
		case 5: {
			final ActionTask task = (ActionTask) msg.obj;

			// Drops any other queued ACTION message that carries this task, such as a pending
			// timeout.
			h.removeMessages(EventType.ACTION.ordinal(), task);

			// 未超过4分钟且任务仍有效时重试
			if (System.currentTimeMillis() - task.getCreateTime() < TimeUnit.MINUTES.toMillis(4) && task.isActive()) {
				if (msg.arg1 == 5) {
					FileLogger.verbose("ACTION:TIMEOUT retry actions(%d)", task.getNode().hashCode());
				} else {
					FileLogger.verbose("ACTION:FAILED  retry actions(%d)", task.getNode().hashCode());
				}
				// Example on a fast network: after a failure the task is resent 30 s later, and
				// after a timeout it is resent at once. Both paths post the task again with code
				// 2.
				task.retry();
				// timeout, retry resend
				if (msg.arg1 == 5) {
					task.sendNow();
				} else {
					task.sendDelayed((int) getTimeout());
				}
			} else {
				// Time is up or the task is inactive: the task is marked failed, told the code,
				// and removed from both lists.
				ActionStore.markFailed(task);
				task.handleMessage(msg.arg1);
				if (msg.arg1 == 5) {
					FileLogger.verbose("ACTION:TIMEOUT remove actions(%d)", task.getNode().hashCode());
				} else {
					FileLogger.verbose("ACTION:FAILED  remove actions(%d)", task.getNode().hashCode());
				}
				sentActions.remove(task.getNode());
				pendingActions.remove(task);
			}
		}
			break;
		case 4: {
			// Only forwards the code to the task; the lists and any timeout are left unchanged.
			final ActionTask task = (ActionTask) msg.obj;
			task.handleMessage(msg.arg1);
			break;
		}
		}
	}
}
