/*
 * Abstract ContentProvider base holding a Boolean flag kept separately for each calling thread.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
  private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
