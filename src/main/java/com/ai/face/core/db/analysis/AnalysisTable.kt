/*
 * Room entity with one string value per unique name key.
 */
package com.ai.face.core.db.analysis

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "analysis_face_tb")
data class AnalysisTable (
    /* 表的名称 */
    @PrimaryKey val name: String,
    /* 表的值 */
    val values: String
)
