package com.zoho.zsiqcore.av.model.enumTypes

/**
 * A font of the call screens; type is the font's path in the app's assets.
 */
public sealed class FontType(public val type: String) {

    public class RobotRegular(file: String) : FontType(file)

    public class RobotMedium(file: String) : FontType(file)
}
