package com.zendevia.oto.commonui

/**
 * Gives each id an animal face emoji; the same id always maps to the same face.
 */
object EmojiUtil {
    private val animalFaces = listOf(
        "🐶", "🐱", "🐭", "🐹", "🐰", "🦊", "🐻", "🐼", "🐨", "🐯", "🦁", "🐮", "🐷", "🐸", "🐵", "🐔"
    )

    fun mapIdToAnimalFace(id: String): String = animalFaces[Math.floorMod(id.hashCode(), animalFaces.size)]
}
