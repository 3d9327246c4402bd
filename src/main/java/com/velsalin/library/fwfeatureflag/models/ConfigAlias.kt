package com.velsalin.library.fwfeatureflag.models
