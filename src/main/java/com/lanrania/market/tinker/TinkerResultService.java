/*
 * Handles the result of a Tinker patch. When a nonzero "tinker_patch_index" is stored, it marks
 * the patch as loaded but not restarted and posts a TinkerPatchEvent. For a non-null result it
 * then kills the patch service process; on success it deletes the raw patch file and passes the
 * result to the inherited checkIfNeedKill.
 */
package com.lanrania.market.tinker;

import com.lanrania.market.event.TinkerPatchEvent;
import com.lanrania.market.util.SpUtil;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class TinkerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        // This runs before the null and success checks, so the flags are set and the event is
        // posted even when the patch result is null or failed.
        if (SpUtil.getInt("tinker_patch", "tinker_patch_index", 0) != 0) {
            SpUtil.putBoolean2("tinker_patch", "down_no_load", false);
            SpUtil.putBoolean2("tinker_patch", "is_load_patch", true);
            SpUtil.putBoolean2("tinker_patch", "load_no_restart", true);
            EventBus.getDefault().post(new TinkerPatchEvent());
        }
        if (result == null) {
            return;
        }

        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            checkIfNeedKill(result);
        }
    }

}
