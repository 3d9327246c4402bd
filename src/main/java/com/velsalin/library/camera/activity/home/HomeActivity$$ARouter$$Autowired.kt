package com.velsalin.library.camera.activity.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this injector up by the activity's class name
class `HomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if injected into anything other than HomeActivity.
        val substitute = target as HomeActivity
        val savedState = substitute.intent.extras

        // With no extras or no such key, the field keeps its current value.
        substitute!!.universalLinkToken =
            if (null == savedState) substitute.universalLinkToken
            else savedState.getString("universal_link_token", substitute.universalLinkToken)

    }
}
