// Stand-in for shadowsocks' StartService contract: the VPN permission counts as granted on this
// host, so it starts the stand-in service at once and reports "not denied".
package com.github.shadowsocks.utils

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.github.shadowsocks.Core

class StartService : ActivityResultContract<Void?, Boolean>() {
    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean> {
        Core.startService()
        return SynchronousResult(false)
    }

    override fun createIntent(context: Context, input: Void?) = Intent()

    override fun parseResult(resultCode: Int, intent: Intent?) = false
}
