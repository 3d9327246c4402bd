package com.zendevia.oto.common.util
