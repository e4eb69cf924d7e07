/*
 * Turns an HTTP response or a download outcome into start, progress, success, failure, cancel and
 * finish callbacks for a subclass. Each send method packs its values into a Message, which either
 * goes to a Handler on the constructing thread's Looper or is handled at once on the calling
 * thread. handleMessage unpacks it and runs the matching handle and on methods. A state field
 * records that a result arrived, so finish can report a failure when none came, and the abstract
 * parseResponse makes the body the callbacks receive.
 */
package com.meltavex.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.http2.GzipDecompressingEntity;
import com.meltavex.http2.ResponseState;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

/**
 * Maps a response to message codes 0 success, 1 failure, 2 start, 3 finish, 4 progress and 5
 * cancel. The send methods and handleMessage must agree on each code and its args array.
 */
public abstract class ProgressCallback<T> {
	/**
	 * Success, failure and cancel handling set this to END and handleFinish sets FINISHED; only
	 * handleFinish reads it.
	 */
	private ResponseState state = ResponseState.INIT;
	private boolean useLooper;
	private Handler handler;
	private Object tag;
	HttpRequest request;

	public ProgressCallback() {
		this(false);
	}

	public ProgressCallback(boolean useLooper) {
		this.useLooper = useLooper;
		// Without a Looper on the constructing thread, or with useLooper false, there is no
		// Handler and callbacks run on the sending executor thread.
		if(this.useLooper&&Looper.myLooper()!=null)
		{
			// A Handler built without a Looper argument attaches to the current thread's Looper,
			// so callbacks run on the thread that created this object.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					ProgressCallback.this.handleMessage(msg);
				}
			};
		}
	}

	public void onStart() {
	}

	/** 进度: 百分比和已读字节数, 交给onDownloadProgress */
	public void onProgress(int len, int total) {
		// Arguments pass by position: sendProgressMessage(current, total) arrives here as len and
		// total and reaches onDownloadProgress as percent and bytes.
		onDownloadProgress(len, total);
	}

	public void onDownloadProgress(int percent, int bytes) {
	}

	public void handleSuccess(int statusCode, Object response) {
		onSuccess((T) response);
	}

	// 这个版本不支持带Header返回
	public void handleSuccessHeaders(int i, Header headers[], Object responseBody) {
		handleSuccess(i, responseBody);
	}

	protected void handleMessage(Message message) {
		Object args[];
		// Each code carries a fixed obj: 0 is {Integer status, Header[], body}, 1 is {Throwable,
		// body} and 4 is {Integer current, Integer total}, while 2, 3 and 5 carry none. Any other
		// code is ignored.
		switch (message.what) {
		case 0:
			args = (Object[]) (Object[]) message.obj;
			handleSuccessMessage(((Integer) args[0]).intValue(), (Header[]) (Header[]) args[1], args[2]);
			break;

		case 1:
			args = (Object[]) (Object[]) message.obj;
			handleFailureMessage((Throwable) args[0], args[1]);
			break;

		case 2:
			handleStart();
			break;

		case 3:
			handleFinish();
			break;
		case 4:
			args = (Object[]) (Object[]) message.obj;
			handleProgress(((Integer) args[0]).intValue(), ((Integer) args[1]).intValue());
			break;
		
		case 5:
			handleCancel();
			break;

		}
	}

	public void onSuccess(T responseBody) {
	}

	@Deprecated
	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, T responseBody) {
		onFailure(error);
	}

	public void handleFailure(Throwable e, Object responseBody) {
		onFailure(e, (T) responseBody);
	}

	/**
	 * With an async request the entity is wrapped for gzip, so its length becomes -1. With no
	 * entity the length is 0.
	 */
	public void handleResponse(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		if(response!=null&&request!=null)
		{
			if(request.isAsync()){
				response.setEntity(new GzipDecompressingEntity(response.getEntity()));
			}
		}
		
		int statusCode = status.getStatusCode();
		HttpEntity entity = response.getEntity();
		long length = entity!=null?entity.getContentLength():0;
		// When this returns false the body is never parsed and cancel is reported instead.
		if(!shouldProcessResponse(statusCode,length))
		{
			sendCancelMessage();
		}else{
			// Parsed for error statuses too, so a failure carries the error body. A 3xx status
			// counts as failure.
			Object responseBody = parseResponse(statusCode, entity);
			// Example: a 404 has its body parsed, then goes out as a failure carrying
			// HttpResponseException(404, reason phrase) and that body. A 200 goes out as a success
			// with all response headers.
			if (statusCode >= 300) {
				sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
			} else {
				sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), responseBody);
			}
		}
	}
	
	public boolean shouldProcessResponse(int status,long contentLength){
		// Defaults to true through onDataReceived, and shouldProceed gives the same answer, so
		// overriding onDataReceived controls both.
		return onDataReceived(status, contentLength);
	}

	public boolean onDataReceived(int status, long contentLength) {
		return true;
	}

	public boolean shouldProceed(int status, long contentLength) {
		return shouldProcessResponse(status, contentLength);
	}

	public void onResponse(HttpResponse response) {
		handleResponse(response);
	}

	/** 下载出错 */
	public void onError(Throwable e, File file) {
		sendFailureMessage(e, file);
	}

	/** 下载完成 */
	public void onComplete(int statusCode, File file) {
		// Download results reuse the HTTP codes: a completed file becomes the success body with
		// null headers and reaches onSuccess cast to T.
		sendSuccessMessage(statusCode, null, file);
	}

	/** 下载结束, 成功、失败或取消之后 */
	public void onFinally() {
		sendFinishMessage();
	}

	public boolean isCancelled() {
		return false;
	}

	/**
	 * The Handler path binds the message to its target, while the direct path only carries what
	 * and obj.
	 */
	protected Message obtainMessage(int responseMessage, Object response) {
		Message message;
		if (handler != null) {
			message = handler.obtainMessage(responseMessage, response);
		} else {
			message = Message.obtain();
			message.what = responseMessage;
			message.obj = response;
		}
		return message;
	}

	protected abstract Object parseResponse(int statusCode, HttpEntity entity);

	public void onFinish() {
	}
	
	public void sendProgressMessage(int current,int total)
	{
		sendMessage(obtainMessage(4, new Object[]{current,total}));
	}

	protected void sendSuccessMessage(int i, Header headers[], Object responseBody) {
		sendMessage(obtainMessage(0, new Object[] { new Integer(i), headers, responseBody }));
	}

	protected void sendMessage(Message message) {
		// With a Handler the message is queued and handled later, in send order, on the Handler's
		// thread. Without one it runs synchronously, so the callback finishes before this returns.
		if (handler != null) {
			handler.sendMessage(message);
		} else {
			handleMessage(message);
		}
	}

	public void setTag(Object data) {
		this.tag = data;
	}

	public void sendFailureMessage(Throwable e, Object responseBody) {
		sendMessage(obtainMessage(1, new Object[] { e, responseBody }));
	}
	
	public void onCancel() {
		state = ResponseState.END;
	}

	protected void handleFailureMessage(Throwable e, Object responseBody) {
		state = ResponseState.END;
		handleFailure(e, responseBody);
	}

	protected void handleSuccessMessage(int statusCode, Header headers[], Object responseBody) {
		state = ResponseState.END;
		handleSuccessHeaders(statusCode, headers, responseBody);
	}
	
	protected void handleProgress(int current,int total)
	{
		onProgress(current, total);
	}
	
	public Object getTag(){
		return tag;
	}

	public HttpRequest getRequest() {
		return request;
	}

	public void setRequest(HttpRequest request) {
		this.request = request;
	}

	public void sendStartMessage() {
		sendMessage(obtainMessage(2, null));
	}

	public void sendFinishMessage() {
		sendMessage(obtainMessage(3, null));
	}
	
	public void sendCancelMessage() {
		sendMessage(obtainMessage(5,null));
	}

	protected void handleStart() {
		onStart();
	}
	
	protected void handleCancel(){
		state = ResponseState.END;
		onCancel();
	}

	protected void handleFinish() {
		// A finish with no prior success, failure or cancel first reports a failure with a null
		// Throwable, so onFailure may receive null.
		if (state != ResponseState.END) {
			// Through a Handler, result and finish messages are handled in the order sent, so a
			// finish sent after a result sees END and skips this.
			handleFailureMessage(null, null);
		}
		state = ResponseState.FINISHED;
		onFinish();
	}
	
	protected boolean isRequestValid(){
		if(Thread.currentThread().isInterrupted())
		{
			return false;
		}
		if(request==null){
			return false;
		}
		CancelChecker guard = request.getCancelChecker();
		if(guard==null){
			return false;
		}
		// Returns true only when the request has a CancelChecker whose keepRunning() returns
		// false. An interrupted thread, a missing request or a missing checker all give false.
		return !guard.keepRunning();
	}
}
