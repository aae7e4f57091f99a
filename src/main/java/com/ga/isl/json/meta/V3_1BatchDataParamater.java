/*
 * Contract returning a vector of batch data for the given submit names.
 */
package com.ga.isl.json.meta;

import java.util.Vector;

public interface V3_1BatchDataParamater{
  public Vector<?> getBatchDataParamater(String[] submitNames)throws Exception ;
}
