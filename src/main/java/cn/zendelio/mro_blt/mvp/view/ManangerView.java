/*
 * Callbacks from ManangerPresenter. Progress goes from 0 to 99 while saving, then 100, then
 * InstallApk.
 */
package cn.zendelio.mro_blt.mvp.view;

import cn.zendelio.mro_blt.entity.BaseEntity;
import cn.zendelio.mro_blt.entity.UpdateEntity;

import java.io.File;

public interface ManangerView {

    void CheckUpdateCallback(BaseEntity<UpdateEntity> e);

    /* 可在子线程调用 */
    void DownloadProgress(int progress);

    /* 下载失败时 file 为 null */
    void InstallApk(File file);
}
