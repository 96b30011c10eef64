package app.face.embedding

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A face image's embedding, keyed by the image's file name.
 */
@Entity(tableName = "emb_face_tb")
class NamedFloats(
    @PrimaryKey val name: String,
    val values: FloatArray
)
