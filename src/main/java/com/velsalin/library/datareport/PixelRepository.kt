package com.velsalin.library.datareport
