/*
 * Chooses the ZSIQTheme color set from the session's configured theme type, reading SessionData
 * afresh on each call rather than caching the result.
 */
package com.zoho.zsiqavlibrary.theme.styles

import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.theme.ZSIQTheme
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme

internal fun getZSIQAVTheme(): ZSIQTheme.Colors = when(SessionData.instance().initConfig.themeType) {
    ZSIQAVTheme.OPERATOR -> OperatorTheme.colors
    ZSIQAVTheme.MOBILISTEN -> MobilistenTheme.colors
}
