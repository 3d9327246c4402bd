package com.zendevia.oto.commonui.notification
