/*
 * Builds one log item per thread in fluent chains and hands it to OplogManager on commit. obtain
 * returns a shared builder for each key hash, and its ThreadLocal holds the item being filled, so
 * chains on different threads never mix fields. Setters create the item lazily; commit enqueues it
 * and clears the thread's slot so the next chain starts fresh. The many alias methods all map onto
 * lparam, rparam or extra.
 */
package com.meltavex.photo.android.analytics;

import android.util.SparseArray;

public class OplogBuilder {
  /**
   * Builders are keyed by the key's hashCode and kept for the life of the process.
   */
  private static final SparseArray<OplogBuilder>  instances = new SparseArray<OplogBuilder>();

  private final String                key;
  /**
   * The item being filled by the current thread; null between chains.
   */
  private final ThreadLocal<OplogItem> pending = new ThreadLocal<OplogItem>();

  private OplogBuilder(String opkey) {
    this.key = opkey;
  }

  static OplogBuilder obtain(String opkey) {
    OplogBuilder result = instances.get(opkey.hashCode());
    if (result == null) {
      result = new OplogBuilder(opkey);
      instances.put(opkey.hashCode(), result);
    }
    else {
      // Reusing a builder drops any half-built item of the calling thread, so an uncommitted
      // earlier chain is discarded rather than merged; other threads' items are untouched.
      result.clearPending();
    }
    return result;
  }

  private OplogItem getOrCreateItem() {
    OplogItem item = pending.get();
    if (item == null) {
      // OplogItem takes its timestamp when created here, at the first setter or at commit, not at
      // obtain.
      item = new OplogItem(key);
      pending.set(item);
    }
    return item;
  }

  private void clearPending() {
    pending.set(null);
  }

  public void commit() {
    // A commit with no setter still sends an item carrying only the key, because getOrCreateItem
    // creates an empty one.
    OplogManager.getInstance().addLog(getOrCreateItem());
    clearPending();
  }

  public OplogBuilder setLparam(String value) {
    getOrCreateItem().lparam = value;
    return this;
  }

  public OplogBuilder setRparam(String value) {
    getOrCreateItem().rparam = value;
    return this;
  }

  public OplogBuilder setExtra(String value) {
    getOrCreateItem().extra = value;
    return this;
  }

  /**
   * Fills the first empty field of lparam, rparam, extra: callers use one name (action,
   * setTarget) for the first field in one chain and the second in another.
   */
  private OplogBuilder next(String value) {
    // Example: action("a").setTarget("b") gives lparam "a" and rparam "b"; a third call fills
    // extra, and later calls overwrite extra.
    OplogItem item = getOrCreateItem();
    if (item.lparam == null) {
      item.lparam = value;
    } else if (item.rparam == null) {
      item.rparam = value;
    } else {
      item.extra = value;
    }
    return this;
  }

  public OplogBuilder action(String value) {
    return next(value);
  }

  public OplogBuilder setTarget(String value) {
    return next(value);
  }

  public OplogBuilder withAction(String value) {
    return setLparam(value);
  }

  public OplogBuilder withValue(String value) {
    return setLparam(value);
  }

  public OplogBuilder setAction(String value) {
    return setLparam(value);
  }

  public OplogBuilder subType(String value) {
    return setLparam(value);
  }

  public OplogBuilder page(String value) {
    return setLparam(value);
  }

  public OplogBuilder append(String value) {
    return setLparam(value);
  }

  public OplogBuilder setEntrance(String value) {
    return setLparam(value);
  }

  public OplogBuilder target(String value) {
    return setRparam(value);
  }

  public OplogBuilder value(String value) {
    return setRparam(value);
  }

  public OplogBuilder count(String value) {
    return setRparam(value);
  }

  public OplogBuilder setValue(String value) {
    return setRparam(value);
  }

  public OplogBuilder setLabel(String value) {
    return setRparam(value);
  }

  public OplogBuilder extra(String value) {
    return setExtra(value);
  }

  public OplogBuilder content(String value) {
    return setExtra(value);
  }

  public void submit() {
    commit();
  }

  public void submit(String rparam) {
    // The rparam given here replaces any value set earlier in the chain.
    setRparam(rparam);
    commit();
  }

  public void send() {
    commit();
  }
}
