package com.meltavex.http2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.http.CancelChecker;
import com.meltavex.http.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

/**
 * Maps a response to message codes 0 success, 1 failure, 2 start, 3 finish, 4 progress and 5
 * cancel. The send methods and handleMessage must agree on each code and its args array.
 */
public abstract class AsyncHttpResponseHandler {
	private ResponseState state = ResponseState.INIT;
	private boolean useLooper;
	private Handler handler;
	private Object tag;
	protected HttpRequest request;

	public AsyncHttpResponseHandler() {
		this(false);
	}

	public AsyncHttpResponseHandler(boolean useLooper) {
		this.useLooper = useLooper;
		// Without a Looper on the constructing thread, or with useLooper false, there is no
		// Handler and callbacks run on the sending executor thread.
		if(this.useLooper&&Looper.myLooper()!=null)
		{
			handler = new Handler() {
				public void handleMessage(Message msg) {
					AsyncHttpResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	public abstract void onStart();

	public abstract void onProgress(int len, int total);

	public void handleSuccess(int statusCode, Object response) {
		onSuccess(response);
	}

	// 这个版本不支持带Header返回
	public void handleSuccessHeaders(int i, Header headers[], Object responseBody) {
		handleSuccess(i, responseBody);
	}

	protected void handleMessage(Message message) {
		Object args[];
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

	public abstract void onSuccess(Object responseBody);

	@Deprecated
	public abstract void onFailure(Throwable error);

	public void handleFailure(Throwable e, Object responseBody) {
		onFailure(e);
	}

	/**
	 * With an async request the entity is wrapped for gzip, so its length becomes -1. With no
	 * entity the length is 0.
	 */
	protected void handleResponse(HttpResponse response) {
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
			if (statusCode >= 300) {
				sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
			} else {
				sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), responseBody);
			}
		}
	}
	
	public boolean shouldProcessResponse(int status,long contentLength){
		return true;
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

	public abstract void onFinish();
	
	public void sendProgressMessage(int current,int total)
	{
		sendMessage(obtainMessage(4, new Object[]{current,total}));
	}

	protected void sendSuccessMessage(int i, Header headers[], Object responseBody) {
		sendMessage(obtainMessage(0, new Object[] { new Integer(i), headers, responseBody }));
	}

	protected void sendMessage(Message message) {
		if (handler != null) {
			handler.sendMessage(message);
		} else {
			handleMessage(message);
		}
	}

	public void setTag(Object data) {
		this.tag = data;
	}

	protected void sendFailureMessage(Throwable e, Object responseBody) {
		sendMessage(obtainMessage(1, new Object[] { e, responseBody }));
	}
	
	public abstract void onCancel();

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

	protected void sendStartMessage() {
		sendMessage(obtainMessage(2, null));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(3, null));
	}
	
	protected void sendCancelMessage() {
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
			handleFailureMessage(null, null);
		}
		state = ResponseState.FINISHED;
		onFinish();
	}
	
	protected boolean isRequestValid(){
		if(Thread.currentThread().isInterrupted())
		{
			return true;
		}
		if(request==null){
			return false;
		}
		CancelChecker guard = request.getCancelChecker();
		if(guard==null){
			return false;
		}
		return !guard.isCancelled();
	}
}
