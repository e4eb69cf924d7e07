/*
 * Base type for a queued publish job. It holds status, start and end times, retry and attempt
 * counters, an item list, a callback and a tag, and offers empty hooks that subclasses override.
 * setStatus and setEnabled store the new value before calling their hook, so a hook reads the
 * updated field. getStatusText turns the status code into localized text, and getNotification2
 * builds a notification from that text and caches it. prepareNotification clears the cache, and
 * scheduleNotificationCancel removes the notification one second later on the main thread.
 */
package com.meltavex.photo.android.queue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.UploadTaskInfo;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PublishTask
{
  private RemoteViews remoteViews;

  public RemoteViews getRemoteViews()
  {
    if (this.remoteViews == null);
    return this.remoteViews;
  }

  private boolean enabled = true;
  private int retries = 0;
  protected int instanceCount = 0;
  protected int attempts = 0;
  private long idleTime = 0;
  private boolean cancellable = true;

  private long endTime;
  protected List items;
  private Notification notification;
  private JsonObject callback;
  private String tag;
  private ResponseListener sessionManager;
  private RequestBuilderCallback queueTask;
  private int status;
  private String fallbackStatus;
  private Context context;

  public PublishTask()
  {
    // endTime starts at construction time and keeps that value until setEndTime replaces it.
    this.endTime = System.currentTimeMillis();
    // synchronizedList makes each single list call synchronized, but iterating over items still
    // needs a manual lock on the list.
    this.items = Collections.synchronizedList(new ArrayList());
    this.sessionManager = RequestQueue.getInstance().getProvider();
    this.status = 0;
    this.context = TCameraApplication.getAppContext();

    this.instanceCount += 1;
  }

  public boolean isSilent()
  {
    return false;
  }

  /**
   * Field initializers run before the constructor body, so handler and startTime are already set
   * when that body runs.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private long startTime = System.currentTimeMillis();

  public UploadTaskInfo prepare(UploadTaskInfo task, FakeFeedMatcher fakeFeedMatcher)
  {
    return task;
  }

  public UploadTaskInfo prepare(UploadTaskInfo task, FakeFeedMatcher fakeFeedMatcher, boolean addMobileIfExists)
  {
    return task;
  }

  /**
   * Returns the live list, not a copy, so any change a caller makes affects this task.
   */
  public List getItems()
  {
    return this.items;
  }

  /**
   * Writes into the given object and returns that same object. If any put throws, the error is
   * logged and the object is returned holding only the keys written before the failure.
   */
  public JSONObject toJson(UploadTaskInfo queueTask, JSONObject object)
  {
    try
    {
      object.put("id", queueTask.getUploadId());
      object.put("group_id", queueTask.getTotalBytes());
      object.put("url", queueTask.getUrl());
      object.put("current_session", queueTask.getTime());
      object.put("priority", queueTask.getMode());
      object.put("type", queueTask.getType());
      object.put("request_type", queueTask.getStatus());
      object.put("is_show_no_net_toast", queueTask.isFinished());
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      CommonUtils.logException(e);
    }
    return object;
  }

  /**
   * Final, so the order stays fixed: the field is stored first, then onStatusChanged runs with the
   * new code.
   */
  public final void setStatus(int status)
  {
    this.status = status;
    onStatusChanged(status);
  }

  public final void setEndTime(long endTime)
  {
    this.endTime = endTime;
  }

  public void onEvent(FakeFeedMatcher fakeFeedMatcher)
  {
  }

  /**
   * The attempt count grows only for unpublished runs. An override that skips super loses this
   * counting.
   */
  public void onCompleted(boolean hasBeenPublished)
  {
    if (!hasBeenPublished)
      incrementAttempts();
  }

  public void onItemAdded(UploadTaskInfo task)
  {
  }

  public void onElapsed(long period)
  {
  }

  public final void setCallback(JsonObject callback)
  {
    this.callback = callback;
  }

  public void setTag(String tag)
  {
    this.tag = tag;
  }

  /**
   * The flag is also what isRunning returns, so it decides between the dropped and interrupted
   * text when the status is 2.
   */
  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    onEnabledChanged(enabled);
  }

  public final ResponseListener getSessionManager()
  {
    return this.sessionManager;
  }

  public void setRetries(int retries)
  {
    this.retries = retries;
  }

  public final void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  public int getRetries()
  {
    return this.retries;
  }

  public final long getStartTime()
  {
    return this.startTime;
  }

  public final long getEndTime()
  {
    return this.endTime;
  }

  public void onMessage(String message)
  {
  }

  public void onIdleTime(long sec)
  {
  }

  /**
   * Reports the enabled flag only; it does not check the status.
   */
  public final boolean isRunning()
  {
    return this.enabled;
  }

  public final void incrementAttempts()
  {
    this.attempts += 1;
  }

  public final int getAttempts()
  {
    return this.attempts;
  }

  public final int getInstanceCount()
  {
    return this.instanceCount;
  }

  public final String getTag()
  {
    return this.tag;
  }

  // Without items the fallback status is shown, otherwise the detail message.
  public final String getMessage()
  {
    return getItems().size() <= 0 ? this.fallbackStatus : getDetailMessage();
  }

  public final boolean isCancellable()
  {
    return this.cancellable;
  }

  public final RequestBuilderCallback getQueueTask()
  {
    return this.queueTask;
  }

  public void onBegin()
  {
  }

  public String getDetailMessage()
  {
    return null;
  }

  public String getTitle()
  {
    return null;
  }

  public final void setInstanceCount(int count)
  {
    this.instanceCount = count;
  }

  public void onStatusChanged(int status)
  {
  }

  public String getStatusText()
  {
    String result = "";
    String prefix = this.context.getString(R.string.queue_message_prefix_status);
    // Codes 0 to 3 map to wait, sending, dropped or interrupted, and success. For example, status
    // 2 after setEnabled(false) gives the prefix plus the dropped text. Any other code returns an
    // empty string with no prefix.
    switch (getStatus())
    {
    case 0:
      result = prefix + this.context.getString(R.string.queue_message_wait);
      break;
    case 1:
      result = prefix + this.context.getString(R.string.queue_message_status_sending);
      break;
    case 2:
      if (!isRunning())
        result = prefix + this.context.getString(R.string.queue_message_status_droped);
      else
        result = prefix + this.context.getString(R.string.queue_message_status_interupt);
      break;
    case 3:
      result = prefix + this.context.getString(R.string.queue_message_status_success);
    }
    return result;
  }

  public void onEnabledChanged(boolean isEnabled)
  {
  }

  public final int getStatus()
  {
    return this.status;
  }

  public Bitmap getPreviewBitmap()
  {
    return null;
  }

  public final JsonObject getCallback()
  {
    return this.callback;
  }

  public void onCancel()
  {
  }

  public void onSent()
  {
  }

  public final void setAttempts(int attempts)
  {
    this.attempts = attempts;
  }

  // Removes this task's notification (keyed by its start time) after a short delay.
  public void scheduleNotificationCancel()
  {
    // The handler is bound to the main looper, so the cancel runs on the UI thread whatever thread
    // calls this.
    this.handler.postDelayed(new Runnable()
    {
      // The id is the start time cast to int, meaning its low 32 bits, and it is read when the
      // runnable runs. A setStartTime call inside the one-second delay changes which id gets
      // cancelled.
      public void run()
      {
        ((NotificationManager)TCameraApplication.getAppContext().getSystemService("notification")).cancel((int)PublishTask.this.getStartTime());
      }
    }
    , 1000L);
  }

  public void onSuccess()
  {
  }

  public void onFailure()
  {
  }

  public void onCleanup()
  {
  }

  public final void setFallbackStatus(String fallbackStatus)
  {
    this.fallbackStatus = fallbackStatus;
  }

  // Drops the built notification, so that the next getNotification2 shows the current status.
  public void prepareNotification()
  {
    this.notification = null;
  }

  public Notification getNotification2()
  {
    // The notification is built only once. Status changes reach it only after prepareNotification
    // has cleared the cache.
    if (this.notification == null)
    {
      this.notification = new NotificationCompat.Builder(TCameraApplication.getAppContext()).setSmallIcon(R.drawable.launcher_ic)
          .setContentTitle(this.context.getString(R.string.app_name)).setContentText(getStatusText()).setLargeIcon(getPreviewBitmap()).getNotification();
      // 16 = auto-cancel
      this.notification.flags |= 16;
      // A value of zero turns off the default sound, vibration and lights for this notification.
      this.notification.defaults = 0;
      // Replaces the builder's content view with whatever getRemoteViews returns.
      this.notification.contentView = getRemoteViews();
    }
    return this.notification;
  }
}
