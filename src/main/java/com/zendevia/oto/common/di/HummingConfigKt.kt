package com.zendevia.oto.common.di
