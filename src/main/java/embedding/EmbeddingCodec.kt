/*
 * Room calls encode to save and decode to load; null stays null both ways.
 */
package embedding

import androidx.room.TypeConverter

/**
 * Stores a face embedding as text: its floats joined by commas.
 */
object EmbeddingCodec {
    @TypeConverter
    fun encode(values: FloatArray?): String? = values?.joinToString(",")

    @TypeConverter
    fun decode(text: String?): FloatArray? =
        text?.split(',')?.filter { it.isNotEmpty() }?.map { it.toFloat() }?.toFloatArray()
}
