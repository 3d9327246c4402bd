package com.zendevia.oto.tc.holder
