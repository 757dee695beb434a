/*
 * Callback that receives a list of SwitchVideoModel entries through onSiffer.
 */
package com.galveto.jian.bean;

import java.util.List;

public interface ISiffer {
    void onSiffer(List<SwitchVideoModel> models);
}
