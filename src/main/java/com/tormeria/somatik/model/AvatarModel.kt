package com.tormeria.somatik.model

/**
 * The server's answer to an avatar upload: the new avatar's URL.
 */
class AvatarModel(var code: Int = 0, var data: String? = null)
