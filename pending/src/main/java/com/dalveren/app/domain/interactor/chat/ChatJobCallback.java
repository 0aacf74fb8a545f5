/*
 * Reports a job outcome by putting true on success or false on error into a shared blocking queue,
 * where another thread can take it.
 */
package com.dalveren.app.domain.interactor.chat;

import com.dalveren.app.network.processors.data.ProcessorResult;
import com.dalveren.app.util.jobs.JobCallback;

import java.util.concurrent.ArrayBlockingQueue;

public final class ChatJobCallback implements JobCallback {
  public final ArrayBlockingQueue<Boolean> queue;

  public ChatJobCallback(ArrayBlockingQueue<Boolean> queue) {
    this.queue = queue;
  }

  @Override
  public void onSuccess() {
    // The queue must have spare capacity, because add throws IllegalStateException when it is
    // full.
    this.queue.add(true);
  }

  @Override
  public void onError(ProcessorResult error) {
    // The error details are not passed on; only false reaches the queue.
    this.queue.add(false);
  }
}
