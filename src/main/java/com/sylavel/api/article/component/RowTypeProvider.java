package com.sylavel.api.article.component;

import java.io.Serializable;

/**
 * Serializable provider of row types.
 */
public abstract class RowTypeProvider implements Serializable{

  /**
   * Implementations must stay serializable, so any fields they add must be serializable too.
   */
  public abstract Row.RowType[] getRowTypes();
}
