package com.zendevia.oto.common.adapter
