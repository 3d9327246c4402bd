package com.velsalin.library.paging
