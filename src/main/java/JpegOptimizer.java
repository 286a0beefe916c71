/*
 * Chooses a target image resolution and JPEG quality so that each output file comes close to a
 * given byte size. Three parallel arrays describe ten resolutions, sorted from largest to
 * smallest, and a table of measured file sizes has twenty quality rows by ten resolution columns.
 * getAutoResolutionIdx and getResolutionIdx produce a column index. getResolutionFromIdx turns
 * that index into pixel dimensions, and getQuality interpolates inside that column to find a
 * quality; isQualityTooBad flags results below 25.
 */
import java.awt.Dimension;

class JpegOptimizer {
    // Unterstuetzte Bildaufloesungen, absteigend sortiert
    private String[] resolutions = { "2048x1536",  	
                                     "1800x1350",
                                     "1536x1152",
                                     "1400x1050",
                                     "1200x900",
                                     "1024x768",
                                     "800x600",
                                     "600x450",
                                     "400x300",
                                     "200x150" };

    /**
     * Index i here, in resolutionsY and in resolutions describes the same size. Each array has
     * exactly ten entries, which the methods assume through the literals 10 and 9.
     */
    private int[] resolutionsX = {  2048,
                                    1800,
                                    1536,
                                    1400,
                                    1200,
                                    1024,
                                    800,
                                    600,
                                    400,
                                    200 };
    
    private int[] resolutionsY = {  1536,
                                    1350,
                                    1152,
                                    1050,
                                    900,
                                    768,
                                    600,
                                    450,
                                    300,
                                    150 };
    
    // Dateigroessen je JPEG-Qualitaet (Zeilen, 100 bis 5) und Bildaufloesung (Spalten)
    private int[][] sizes =  {  { 2203239, 1734197, 1306061, 1107067, 829502, 603792, 378461, 217785, 99795, 28427 }, 	// 100
                                { 1083752, 776740, 582108, 492379, 366993, 265536, 166299, 97690, 46870, 14554 }, 		// 95
                                { 690003, 515627, 382458, 322183, 239301, 173408, 110586, 66137, 32277, 10342 }, 			// 90
                                { 517575, 396007, 292363, 245887, 182809, 133057, 85730, 51758, 25552, 8370 },          // 85
                                { 428953, 326770, 240634, 202384, 150893, 110309, 71618, 43588, 21705, 7219 },          // 80
                                { 366002, 277760, 204352, 172033, 128698, 94508, 61794, 37888, 19010, 6406 },           // 75
                                { 326639, 247029, 181779, 153206, 114932, 84692, 55660, 34300, 17296, 5884 },           // 70
                                { 291704, 219783, 161979, 136816, 103055, 76264, 50354, 31177, 15805, 5427 },           // 65
                                { 259737, 197806, 146176, 123796, 93661, 69589, 46134, 28665, 14587, 5060 },            // 60
                                { 229164, 180653, 133881, 113669, 86343, 64359, 42804, 26664, 13611, 4758 },            // 55
                                { 212483, 167404, 124418, 105885, 80678, 60293, 40174, 25071, 12828, 4515 },            // 50
                                { 196522, 154922, 115545, 98540, 75323, 56415, 37655, 23536, 12067, 4278 },             // 45
                                { 179093, 140995, 105667, 90351, 69296, 52026, 34795, 21794, 11206, 4011 },             // 40
                                { 164730, 129646, 97568, 83581, 64228, 48282, 32303, 20265, 10442, 3771 },              // 35
                                { 145795, 116344, 88010, 75578, 58206, 43784, 29314, 18416, 9519, 3482 },                // 30
                                { 129209, 103733, 78756, 67720, 52193, 39251, 26245, 16499, 8554, 3174 },               // 25
                                { 112708, 90850, 69052, 59407, 45747, 34378, 22952, 14426, 7487, 2832 },                // 20
                                { 96901, 78093, 59161, 50830, 39045, 29287, 19492, 12251, 6367, 2467 },                 // 15
                                { 80429, 64464, 48425, 41467, 31659, 23628, 15631, 9814, 5099, 2051 },                  // 10
                                { 63047, 50030, 36927, 31401, 23682, 17501, 11421, 7124, 3670, 1565 }                   // 5
                            };
    
    /**
     * Every threshold is an entry of sizes, for example 515627 is the quality-90 size at
     * 1800x1350. A target of 300000 bytes is not above 515627 but is above 292363, so it gives
     * index 1 (1800x1350). Zero, negative or very small targets fall through to index 9.
     */
    public int getAutoResolutionIdx(int sizeSingleFile) {
        int idx;
        
        // Aufloesung anhand der Zielgroesse je Datei waehlen
        if (sizeSingleFile > 515627)
                idx = 0;
        else if (sizeSingleFile > 292363)
                idx = 1;
        else if (sizeSingleFile > 202384)
                idx = 2;
        else if (sizeSingleFile > 150893)
                idx = 3;
        else if (sizeSingleFile > 110309)
                idx = 4;
        else if (sizeSingleFile > 61794)
                idx = 5;
        else if (sizeSingleFile > 37888)
                idx = 6;
        else if (sizeSingleFile > 21705)
                idx = 7;
        else if (sizeSingleFile > 10342)
                idx = 8;
        else
                idx = 9;

        return idx;
    }

    /**
     * Uses the size-based index first, then steps to smaller resolutions until one has no more
     * pixels than the source image, so images are not scaled up.
     */
    public int getAutoResolutionIdx(int sizeSingleFile, int width, int height) {
        
        // Compares total pixel counts, not width and height separately, so a portrait 1200x1600
        // image is treated like a landscape 1600x1200 one.
        int numberOfPixels = width * height;

        int idx = getAutoResolutionIdx(sizeSingleFile);
        // Kleinere Bilder auf die naechste Aufloesung herunterstufen, die sie nicht uebersteigt
        int i;
        // For a 1600x1200 image (1,920,000 pixels) starting at index 0: 2048x1536 and 1800x1350
        // both have more pixels, and 1536x1152 (1,769,472) does not, so the loop stops at 2.
        for (i = idx; i < 10 && numberOfPixels < resolutionsX[i] * resolutionsY[i]; i++);
        
        // An image with fewer pixels than 200x150 (30000) returns 10, which getResolutionFromIdx
        // maps to 0x0.
        return i;
    }
        
    /**
     * Linear search for an exact string such as "1024x768". Any other string, including null,
     * returns -1.
     */
    public int getResolutionIdx(String resolution) {
        int idx;
        
        for (idx = 0; idx < 10; idx++)
            if (resolutions[idx].equals(resolution))
                break;

        if (idx < 10)
            return idx;
        else
            return -1;
    }

    public Dimension getResolutionFromIdx(int resolutionIdx) {
        Dimension dim = null;
        
        // Indices outside 0 to 9, such as -1 from getResolutionIdx or 10 from the pixel-based
        // overload, produce a 0x0 Dimension instead of an exception.
        if ((resolutionIdx >= 0) && (resolutionIdx <= 9))
            dim = new Dimension(resolutionsX[resolutionIdx], resolutionsY[resolutionIdx]);
        else
            dim = new Dimension(0, 0);
        
        return dim;
    }
    
    /**
     * resolutionIdx must be between 0 and 9, because it indexes the columns of sizes directly.
     */
    public int getQuality(int resolutionIdx, int sizeSingleFile) {
        // A target at or above the quality-100 size for this resolution needs no compromise.
        if (sizeSingleFile >= sizes[0][resolutionIdx])
            return 100;
        
        // A target at or below the quality-5 size is clamped to 5, the lowest row.
        if (sizeSingleFile <= sizes[19][resolutionIdx])
            return 5;
        
        int i;
        // Sizes fall from row to row in every column, so this finds the highest quality whose size
        // still fits. The two checks above keep i between 1 and 19 here.
        for (i = 0; i < 20; i++)
            if (sizeSingleFile >= sizes[i][resolutionIdx])
                break;
        
        // Row i stands for quality (20 - i) * 5, so row 1 is 95 and row 19 is 5.
        int q = (20 - i) * 5;
        
        if (sizeSingleFile == sizes[i][resolutionIdx])
            return q;
        
        // Zwischen den beiden Tabellenzeilen linear interpolieren
        float delta = (float)(sizeSingleFile - sizes[i][resolutionIdx]) / (sizes[i - 1][resolutionIdx] - sizes[i][resolutionIdx]) * 5f;
        // Adds up to just under 5 quality points, in proportion to how far the target lies between
        // row i and the next larger row i-1. For column 5 and 100000 bytes: i = 5 (94508), giving
        // q = 75, then delta = (100000 - 94508) / (110309 - 94508) * 5 ≈ 1.74, which truncates to
        // 1, so the result is 76.
        q += (int)delta;
        
        return q;
    }
    
    public boolean isQualityTooBad(int quality) {
        // Qualities 5 to 20 count as too bad; 25 and above are accepted.
        if (quality < 25)
            return true;
        else
            return false;
    }

}
