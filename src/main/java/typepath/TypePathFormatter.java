/*
 * Builds a path string that starts with '$' and adds one step for each of the first typePathLength
 * entries; unknown kinds add nothing and a null name leaves a bare '.'. Example: length 2, kinds
 * {1,3}, arguments {4,0}, names {null,"x"} give "$[4].x".
 */
package typepath;

public final class TypePathFormatter {

    public static String toTypePath(int typePathLength, int[] typePathKinds, String[] typePathNames, int[] typePathArguments) {
        StringBuilder result = new StringBuilder();
        result.append('$');
        // Each array must hold at least typePathLength entries, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < typePathLength; ++i) {
            int typePathKind = typePathKinds[i];
            // kinds 1 and 2 are written as an index, kinds 3 to 5 as a name
            switch (typePathKind) {
                case 1:
                case 2:
                    result.append('[');
                    result.append(typePathArguments[i]);
                    result.append(']');
                    break;
                case 3:
                case 4:
                case 5:
                    result.append('.');
                    String typePathName = typePathNames[i];
                    if (typePathName != null) {
                        result.append(typePathName);
                    }
                    break;
            }
        }
        return result.toString();
    }
}
