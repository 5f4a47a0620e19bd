/*
 * Holds two kinds of fixed int tables: arrays of ids in the ids fields, and zero-based positions
 * in the index fields, where an index value picks one entry out of an array. The class has no
 * methods and no instance state. Every field is public static final and gets its single value in
 * the one static initializer, which the JVM runs on the first use of the class, so no setup call
 * is needed and all callers share the same arrays. An index is valid only against an array longer
 * than its value; otherwise the read throws ArrayIndexOutOfBoundsException.
 */
package app.res2;

// Attribute id arrays of styleable resources and the indices of single attributes within those arrays.
public final class ResourceIds {
    /**
     * Index fields have no initializer in their declarations, which makes them blank finals rather
     * than constant variables. Java demands exactly one assignment to each in the static block.
     * Other classes read the value at run time instead of copying the number in when they compile,
     * and the fields cannot serve as case labels in a switch. The first read of any of them
     * initializes the class, which also builds every ids array.
     */
    public static final int indexA0;
    public static final int indexA1;
    public static final int indexA3;
    public static final int indexA5;
    /**
     * The uppercase fields ending in 6 rise by one per letter, from 17 at indexA6 to 42 at
     * indexZ6, and the lowercase fields ending in 7 carry on from 43 at indexa7. Values this high
     * work only with arrays that have more entries than the value, such as idsB, idsU1, idsV1,
     * idsX1, idsB2 or idsi6.
     */
    public static final int indexA6;
    /**
     * indexA0 through indexZ0 take 11 through 36, one per letter, while the lowercase indexa0
     * through indexm0 take 4 through 16. For example, indexB0 is 12, so it reads the thirteenth
     * entry of the array it is used with.
     */
    public static final int indexB0;
    public static final int indexB1;
    public static final int indexB3;
    public static final int indexB4;
    public static final int indexB5;
    public static final int indexB6;
    public static final int indexC0;
    public static final int indexC1;
    public static final int indexC3;
    public static final int indexC5;
    public static final int indexC6;
    /**
     * indexD through indexJ hold 0 through 6, indexL through indexS hold 1 through 8, and indexW
     * through indexZ hold 0 through 3. A value of 0 asks for the first entry, which every array
     * here except the empty idsd has.
     */
    public static final int indexD;
    public static final int indexD0;
    public static final int indexD1;
    public static final int indexD3;
    public static final int indexD5;
    public static final int indexD6;
    public static final int indexE;
    public static final int indexE0;
    public static final int indexE1;
    public static final int indexE4;
    public static final int indexE5;
    public static final int indexE6;
    public static final int indexF;
    public static final int indexF0;
    public static final int indexF1;
    public static final int indexF2;
    public static final int indexF4;
    public static final int indexF5;
    public static final int indexF6;
    public static final int indexG;
    public static final int indexG0;
    public static final int indexG1;
    public static final int indexG2;
    public static final int indexG3;
    public static final int indexG4;
    public static final int indexG5;
    public static final int indexG6;
    public static final int indexH;
    public static final int indexH0;
    public static final int indexH1;
    public static final int indexH3;
    public static final int indexH4;
    public static final int indexH5;
    public static final int indexH6;
    public static final int indexI;
    public static final int indexI0;
    public static final int indexI1;
    public static final int indexI4;
    public static final int indexI5;
    public static final int indexI6;
    public static final int indexJ;
    public static final int indexJ0;
    public static final int indexJ1;
    public static final int indexJ3;
    public static final int indexJ4;
    public static final int indexJ5;
    public static final int indexJ6;
    public static final int indexK0;
    public static final int indexK1;
    public static final int indexK3;
    public static final int indexK4;
    public static final int indexK5;
    public static final int indexK6;
    public static final int indexL;
    public static final int indexL0;
    public static final int indexL1;
    public static final int indexL2;
    public static final int indexL4;
    public static final int indexL5;
    public static final int indexL6;
    public static final int indexM;
    public static final int indexM0;
    public static final int indexM1;
    public static final int indexM3;
    public static final int indexM4;
    public static final int indexM5;
    public static final int indexM6;
    public static final int indexN;
    public static final int indexN0;
    public static final int indexN1;
    public static final int indexN2;
    public static final int indexN3;
    public static final int indexN4;
    public static final int indexN5;
    public static final int indexN6;
    public static final int indexO;
    public static final int indexO0;
    public static final int indexO1;
    public static final int indexO2;
    public static final int indexO5;
    public static final int indexO6;
    public static final int indexP;
    public static final int indexP0;
    public static final int indexP2;
    /**
     * indexP3 and indexP4 are both 0, and many other fields share values. That is no clash, since
     * a position names an id only together with an array: position 0 reads 2130903112 from idsa
     * but 16842931 from idsb.
     */
    public static final int indexP3;
    public static final int indexP4;
    public static final int indexP5;
    public static final int indexP6;
    public static final int indexQ;
    public static final int indexQ0;
    public static final int indexQ1;
    public static final int indexQ2;
    public static final int indexQ3;
    public static final int indexQ4;
    public static final int indexQ5;
    public static final int indexQ6;
    public static final int indexR;
    public static final int indexR0;
    public static final int indexR1;
    public static final int indexR2;
    public static final int indexR3;
    public static final int indexR4;
    public static final int indexR5;
    public static final int indexR6;
    public static final int indexS;
    public static final int indexS0;
    public static final int indexS2;
    public static final int indexS4;
    public static final int indexS6;
    public static final int indexT0;
    public static final int indexT2;
    public static final int indexT3;
    public static final int indexT4;
    public static final int indexT5;
    public static final int indexT6;
    public static final int indexU0;
    public static final int indexU2;
    public static final int indexU3;
    public static final int indexU4;
    public static final int indexU5;
    public static final int indexU6;
    public static final int indexV0;
    public static final int indexV2;
    public static final int indexV3;
    public static final int indexV4;
    public static final int indexV5;
    public static final int indexV6;
    public static final int indexW;
    public static final int indexW0;
    public static final int indexW2;
    public static final int indexW4;
    public static final int indexW5;
    public static final int indexW6;
    public static final int indexX;
    public static final int indexX0;
    public static final int indexX2;
    public static final int indexX3;
    public static final int indexX4;
    public static final int indexX5;
    public static final int indexX6;
    public static final int indexY;
    public static final int indexY0;
    public static final int indexY2;
    public static final int indexY3;
    public static final int indexY5;
    public static final int indexY6;
    public static final int indexZ;
    public static final int indexZ0;
    public static final int indexZ2;
    public static final int indexZ5;
    public static final int indexZ6;
    /**
     * Many field names differ only in letter case, such as indexa0 holding 4 and indexA0 holding
     * 11, so a case slip still compiles and silently reads another position.
     */
    public static final int indexa0;
    public static final int indexa1;
    public static final int indexa3;
    public static final int indexa4;
    public static final int indexa6;
    public static final int indexa7;
    public static final int indexb0;
    public static final int indexb1;
    public static final int indexb3;
    public static final int indexb4;
    public static final int indexb5;
    public static final int indexb6;
    public static final int indexb7;
    public static final int indexc0;
    public static final int indexc1;
    public static final int indexc3;
    public static final int indexc4;
    public static final int indexc5;
    public static final int indexc6;
    public static final int indexc7;
    public static final int indexd0;
    public static final int indexd1;
    public static final int indexd3;
    public static final int indexd5;
    public static final int indexd6;
    public static final int indexd7;
    public static final int indexe0;
    public static final int indexe2;
    public static final int indexe3;
    public static final int indexe5;
    public static final int indexe6;
    public static final int indexe7;
    public static final int indexf0;
    public static final int indexf1;
    public static final int indexf2;
    public static final int indexf3;
    public static final int indexf5;
    public static final int indexf6;
    public static final int indexf7;
    public static final int indexg0;
    public static final int indexg1;
    public static final int indexg5;
    public static final int indexg7;
    public static final int indexh0;
    public static final int indexh1;
    public static final int indexh3;
    public static final int indexh5;
    public static final int indexh6;
    public static final int indexh7;
    public static final int indexi0;
    public static final int indexi1;
    public static final int indexi2;
    public static final int indexi3;
    public static final int indexi5;
    public static final int indexi7;
    public static final int indexj0;
    public static final int indexj1;
    public static final int indexj3;
    public static final int indexj6;
    public static final int indexj7;
    public static final int indexk0;
    public static final int indexk1;
    public static final int indexk2;
    public static final int indexk6;
    public static final int indexk7;
    /**
     * indexl through indexs hold 0 through 7 in alphabetical order, one apart.
     */
    public static final int indexl;
    public static final int indexl0;
    public static final int indexl1;
    public static final int indexl2;
    public static final int indexl3;
    public static final int indexl6;
    public static final int indexl7;
    public static final int indexm;
    public static final int indexm0;
    public static final int indexm3;
    public static final int indexm6;
    public static final int indexm7;
    public static final int indexn;
    public static final int indexn3;
    public static final int indexn6;
    public static final int indexn7;
    public static final int indexo;
    public static final int indexo1;
    public static final int indexo3;
    public static final int indexo6;
    public static final int indexo7;
    public static final int indexp;
    public static final int indexp1;
    public static final int indexp2;
    public static final int indexp3;
    public static final int indexp6;
    public static final int indexp7;
    public static final int indexq;
    public static final int indexq0;
    public static final int indexq2;
    public static final int indexq3;
    public static final int indexq6;
    public static final int indexq7;
    public static final int indexr;
    public static final int indexr0;
    public static final int indexr1;
    public static final int indexr2;
    public static final int indexr3;
    public static final int indexr6;
    public static final int indexr7;
    public static final int indexs;
    public static final int indexs0;
    public static final int indexs1;
    public static final int indexs3;
    public static final int indexs5;
    public static final int indexs6;
    public static final int indexs7;
    public static final int indext0;
    public static final int indext1;
    public static final int indext5;
    public static final int indext6;
    /**
     * indext7 holds 64, the largest index value here. Only arrays of 65 or more entries accept it;
     * idsi6 has exactly 65, so 64 is its final position, where it stores 2130904046.
     */
    public static final int indext7;
    public static final int indexu0;
    public static final int indexu3;
    public static final int indexu5;
    public static final int indexu6;
    /**
     * A name suffix does not bound the value: indexv7, indexw7 and indexx7 hold 0, 1 and 2, while
     * indexa7 through indext7 hold 43 to 64. Check the number assigned in the static block before
     * pairing an index with an array.
     */
    public static final int indexv;
    public static final int indexv0;
    public static final int indexv1;
    public static final int indexv3;
    public static final int indexv4;
    public static final int indexv5;
    public static final int indexv6;
    public static final int indexv7;
    public static final int indexw;
    public static final int indexw0;
    public static final int indexw1;
    public static final int indexw3;
    public static final int indexw5;
    public static final int indexw6;
    public static final int indexw7;
    public static final int indexx0;
    public static final int indexx1;
    public static final int indexx3;
    public static final int indexx5;
    public static final int indexx6;
    public static final int indexx7;
    public static final int indexy0;
    public static final int indexy1;
    public static final int indexy3;
    public static final int indexy5;
    public static final int indexy6;
    public static final int indexz0;
    public static final int indexz1;
    public static final int indexz3;
    public static final int indexz5;
    public static final int indexz6;
    /**
     * Each ids field is bound by final to the one array object the static block creates for it.
     * Lengths run from 0 in idsd up to 127 in idsB, and any index used to read one of them must be
     * below that array's length.
     */
    public static final int[] idsa;
    public static final int[] idsb;
    public static final int[] idsc;
    public static final int[] idsd;
    public static final int[] idse;
    public static final int[] idsf;
    public static final int[] idsg;
    public static final int[] idsh;
    public static final int[] idsi;
    public static final int[] idsj;
    public static final int[] idsk;
    public static final int[] idst;
    public static final int[] idsu;
    public static final int[] idsx;
    public static final int[] idsy;
    public static final int[] idsz;
    /**
     * idsA and idsa, idsB and idsb, and idsC and idsc, like several other pairs, differ only in
     * case yet hold unrelated contents; for instance, idsA has 21 entries against 29 in idsa.
     */
    public static final int[] idsA;
    public static final int[] idsB;
    public static final int[] idsC;
    public static final int[] idsK;
    public static final int[] idsT;
    public static final int[] idsU;
    public static final int[] idsV;
    public static final int[] idsn0;
    public static final int[] idso0;
    public static final int[] idsp0;
    public static final int[] idse1;
    public static final int[] idsm1;
    public static final int[] idsn1;
    public static final int[] idsq1;
    public static final int[] idsu1;
    public static final int[] idsP1;
    public static final int[] idsS1;
    public static final int[] idsT1;
    public static final int[] idsU1;
    public static final int[] idsV1;
    public static final int[] idsW1;
    public static final int[] idsX1;
    public static final int[] idsY1;
    public static final int[] idsZ1;
    public static final int[] idsa2;
    public static final int[] idsb2;
    public static final int[] idsc2;
    public static final int[] idsd2;
    public static final int[] idsg2;
    public static final int[] idsh2;
    public static final int[] idsj2;
    public static final int[] idsm2;
    public static final int[] idsn2;
    public static final int[] idso2;
    public static final int[] idss2;
    public static final int[] idst2;
    public static final int[] idsu2;
    public static final int[] idsv2;
    public static final int[] idsw2;
    public static final int[] idsx2;
    public static final int[] idsy2;
    public static final int[] idsz2;
    public static final int[] idsA2;
    public static final int[] idsB2;
    public static final int[] idsC2;
    public static final int[] idsD2;
    public static final int[] idsE2;
    public static final int[] idsH2;
    public static final int[] idsI2;
    public static final int[] idsJ2;
    public static final int[] idsK2;
    public static final int[] idsM2;
    public static final int[] idsg3;
    public static final int[] idsk3;
    public static final int[] idst3;
    public static final int[] idsE3;
    public static final int[] idsF3;
    public static final int[] idsI3;
    public static final int[] idsL3;
    public static final int[] idsO3;
    public static final int[] idsS3;
    public static final int[] idsW3;
    public static final int[] idsZ3;
    public static final int[] idsd4;
    public static final int[] idse4;
    public static final int[] idsf4;
    public static final int[] idsg4;
    public static final int[] idsh4;
    public static final int[] idsi4;
    public static final int[] idsj4;
    public static final int[] idsk4;
    public static final int[] idsl4;
    public static final int[] idsm4;
    public static final int[] idsn4;
    public static final int[] idso4;
    public static final int[] idsp4;
    public static final int[] idsq4;
    public static final int[] idsr4;
    public static final int[] idss4;
    public static final int[] idst4;
    public static final int[] idsu4;
    public static final int[] idsw4;
    public static final int[] idsx4;
    public static final int[] idsy4;
    public static final int[] idsz4;
    public static final int[] idsA4;
    public static final int[] idsC4;
    public static final int[] idsD4;
    public static final int[] idsO4;
    public static final int[] idsY4;
    public static final int[] idsZ4;
    public static final int[] idsa5;
    public static final int[] idsj5;
    public static final int[] idsk5;
    public static final int[] idsl5;
    public static final int[] idsm5;
    public static final int[] idsn5;
    public static final int[] idso5;
    public static final int[] idsp5;
    public static final int[] idsq5;
    public static final int[] idsr5;
    public static final int[] idsS5;
    public static final int[] idsg6;
    public static final int[] idsi6;
    public static final int[] idsu7;
    public static final int[] idsy7;
    public static final int[] idsz7;
    public static final int[] idsA7;
    public static final int[] idsB7;
    public static final int[] idsC7;
    public static final int[] idsD7;
    public static final int[] idsE7;
    public static final int[] idsF7;
    public static final int[] idsG7;

    static {
        // Assignments run once, in textual order, while the class is initialized. Each is a
        // literal, so no line depends on another. Every blank final needs exactly one assignment
        // on this path, so adding a field without a line here, or assigning one twice, fails
        // compilation.
        indexA0 = 11;
        indexA1 = 5;
        indexA3 = 6;
        indexA5 = 8;
        indexA6 = 17;
        indexB0 = 12;
        indexB1 = 6;
        indexB3 = 7;
        indexB4 = 0;
        indexB5 = 9;
        indexB6 = 18;
        indexC0 = 13;
        indexC1 = 7;
        indexC3 = 8;
        indexC5 = 10;
        indexC6 = 19;
        indexD = 0;
        indexD0 = 14;
        indexD1 = 8;
        indexD3 = 9;
        indexD5 = 11;
        indexD6 = 20;
        indexE = 1;
        indexE0 = 15;
        indexE1 = 9;
        indexE4 = 0;
        indexE5 = 12;
        indexE6 = 21;
        indexF = 2;
        indexF0 = 16;
        indexF1 = 10;
        indexF2 = 0;
        indexF4 = 1;
        indexF5 = 13;
        indexF6 = 22;
        indexG = 3;
        indexG0 = 17;
        indexG1 = 11;
        indexG2 = 1;
        indexG3 = 0;
        indexG4 = 2;
        indexG5 = 14;
        indexG6 = 23;
        indexH = 4;
        indexH0 = 18;
        indexH1 = 12;
        indexH3 = 1;
        indexH4 = 3;
        indexH5 = 15;
        indexH6 = 24;
        indexI = 5;
        indexI0 = 19;
        indexI1 = 13;
        indexI4 = 4;
        indexI5 = 16;
        indexI6 = 25;
        indexJ = 6;
        indexJ0 = 20;
        indexJ1 = 14;
        indexJ3 = 0;
        indexJ4 = 5;
        indexJ5 = 17;
        indexJ6 = 26;
        indexK0 = 21;
        indexK1 = 15;
        indexK3 = 1;
        indexK4 = 6;
        indexK5 = 18;
        indexK6 = 27;
        indexL = 1;
        indexL0 = 22;
        indexL1 = 16;
        indexL2 = 0;
        indexL4 = 7;
        indexL5 = 19;
        indexL6 = 28;
        indexM = 2;
        indexM0 = 23;
        indexM1 = 17;
        indexM3 = 0;
        indexM4 = 8;
        indexM5 = 20;
        indexM6 = 29;
        indexN = 3;
        indexN0 = 24;
        indexN1 = 18;
        indexN2 = 0;
        indexN3 = 1;
        indexN4 = 9;
        indexN5 = 21;
        indexN6 = 30;
        indexO = 4;
        indexO0 = 25;
        indexO1 = 19;
        indexO2 = 1;
        indexO5 = 22;
        indexO6 = 31;
        indexP = 5;
        indexP0 = 26;
        indexP2 = 2;
        indexP3 = 0;
        indexP4 = 0;
        indexP5 = 23;
        indexP6 = 32;
        indexQ = 6;
        indexQ0 = 27;
        indexQ1 = 0;
        indexQ2 = 3;
        indexQ3 = 1;
        indexQ4 = 1;
        indexQ5 = 24;
        indexQ6 = 33;
        indexR = 7;
        indexR0 = 28;
        indexR1 = 1;
        indexR2 = 4;
        indexR3 = 2;
        indexR4 = 2;
        indexR5 = 25;
        indexR6 = 34;
        indexS = 8;
        indexS0 = 29;
        indexS2 = 5;
        indexS4 = 3;
        indexS6 = 35;
        indexT0 = 30;
        indexT2 = 6;
        indexT3 = 0;
        indexT4 = 4;
        indexT5 = 0;
        indexT6 = 36;
        indexU0 = 31;
        indexU2 = 7;
        indexU3 = 1;
        indexU4 = 5;
        indexU5 = 1;
        indexU6 = 37;
        indexV0 = 32;
        indexV2 = 8;
        indexV3 = 2;
        indexV4 = 6;
        indexV5 = 2;
        indexV6 = 38;
        indexW = 0;
        indexW0 = 33;
        indexW2 = 9;
        indexW4 = 9;
        indexW5 = 3;
        indexW6 = 39;
        indexX = 1;
        indexX0 = 34;
        indexX2 = 10;
        indexX3 = 0;
        indexX4 = 10;
        indexX5 = 4;
        indexX6 = 40;
        indexY = 2;
        indexY0 = 35;
        indexY2 = 11;
        indexY3 = 1;
        indexY5 = 5;
        indexY6 = 41;
        indexZ = 3;
        indexZ0 = 36;
        indexZ2 = 12;
        indexZ5 = 6;
        indexZ6 = 42;
        indexa0 = 4;
        indexa1 = 37;
        indexa3 = 13;
        indexa4 = 0;
        indexa6 = 7;
        indexa7 = 43;
        indexb0 = 5;
        indexb1 = 39;
        indexb3 = 14;
        indexb4 = 1;
        indexb5 = 0;
        indexb6 = 8;
        indexb7 = 44;
        indexc0 = 6;
        indexc1 = 40;
        indexc3 = 15;
        indexc4 = 2;
        indexc5 = 1;
        indexc6 = 9;
        indexc7 = 45;
        indexd0 = 7;
        indexd1 = 41;
        indexd3 = 16;
        indexd5 = 2;
        indexd6 = 10;
        indexd7 = 46;
        indexe0 = 8;
        indexe2 = 0;
        indexe3 = 19;
        indexe5 = 3;
        indexe6 = 12;
        indexe7 = 47;
        indexf0 = 9;
        indexf1 = 0;
        indexf2 = 1;
        indexf3 = 20;
        indexf5 = 4;
        indexf6 = 14;
        indexf7 = 48;
        indexg0 = 10;
        indexg1 = 1;
        indexg5 = 5;
        indexg7 = 49;
        indexh0 = 11;
        indexh1 = 2;
        indexh3 = 0;
        indexh5 = 6;
        indexh6 = 0;
        indexh7 = 50;
        indexi0 = 12;
        indexi1 = 3;
        indexi2 = 0;
        indexi3 = 1;
        indexi5 = 7;
        indexi7 = 51;
        indexj0 = 13;
        indexj1 = 4;
        indexj3 = 2;
        indexj6 = 0;
        indexj7 = 52;
        indexk0 = 14;
        indexk1 = 5;
        indexk2 = 0;
        indexk6 = 1;
        indexk7 = 53;
        indexl = 0;
        indexl0 = 15;
        indexl1 = 6;
        indexl2 = 1;
        indexl3 = 1;
        indexl6 = 2;
        indexl7 = 54;
        indexm = 1;
        indexm0 = 16;
        indexm3 = 2;
        indexm6 = 3;
        indexm7 = 57;
        indexn = 2;
        indexn3 = 3;
        indexn6 = 4;
        indexn7 = 58;
        indexo = 3;
        indexo1 = 0;
        indexo3 = 4;
        indexo6 = 5;
        indexo7 = 59;
        indexp = 4;
        indexp1 = 1;
        indexp2 = 0;
        indexp3 = 6;
        indexp6 = 6;
        indexp7 = 60;
        indexq = 5;
        indexq0 = 0;
        indexq2 = 1;
        indexq3 = 7;
        indexq6 = 7;
        indexq7 = 61;
        indexr = 6;
        indexr0 = 1;
        indexr1 = 0;
        indexr2 = 2;
        indexr3 = 8;
        indexr6 = 8;
        indexr7 = 62;
        indexs = 7;
        indexs0 = 3;
        indexs1 = 1;
        indexs3 = 9;
        indexs5 = 0;
        indexs6 = 9;
        indexs7 = 63;
        indext0 = 4;
        indext1 = 2;
        indext5 = 1;
        indext6 = 10;
        indext7 = 64;
        indexu0 = 5;
        indexu3 = 0;
        indexu5 = 2;
        indexu6 = 11;
        indexv = 0;
        indexv0 = 6;
        indexv1 = 0;
        indexv3 = 1;
        indexv4 = 0;
        indexv5 = 3;
        indexv6 = 12;
        indexv7 = 0;
        indexw = 1;
        indexw0 = 7;
        indexw1 = 1;
        indexw3 = 2;
        indexw5 = 4;
        indexw6 = 13;
        indexw7 = 1;
        indexx0 = 8;
        indexx1 = 2;
        indexx3 = 3;
        indexx5 = 5;
        indexx6 = 14;
        indexx7 = 2;
        indexy0 = 9;
        indexy1 = 3;
        indexy3 = 4;
        indexy5 = 6;
        indexy6 = 15;
        indexz0 = 10;
        indexz1 = 4;
        indexz3 = 5;
        indexz5 = 7;
        indexz6 = 16;
        // idsa holds 29 entries at positions 0 to 28. Its positions 3 to 8 hold the consecutive
        // values 2130903289 to 2130903294, the same run that sits at positions 5 to 10 in idsy7,
        // so the index for any one of those ids differs by 2 between the two arrays.
        idsa = new int[]{
                2130903112,
                2130903119,
                2130903120,
                2130903289,
                2130903290,
                2130903291,
                2130903292,
                2130903293,
                2130903294,
                2130903337,
                2130903384,
                2130903385,
                2130903429,
                2130903526,
                2130903533,
                2130903539,
                2130903540,
                2130903543,
                2130903558,
                2130903587,
                2130903710,
                2130903796,
                2130903847,
                2130903866,
                2130903867,
                2130904039,
                2130904043,
                2130904141,
                2130904153
        };
        // idsb holds one value, 16842931. The same value also opens idsZ1 and idsD2, but each is
        // its own array object, and changing one leaves the others as they are.
        idsb = new int[]{16842931};
        idsc = new int[]{16843071};
        // idsd has length 0: a loop over it runs no iterations, and reading any position,
        // including 0, throws ArrayIndexOutOfBoundsException.
        idsd = new int[0];
        // idse has six entries, at positions 0 to 5. Its first two values equal the first two of
        // idsa, and the arrays part from position 2 on, so position 3 reads 2130903526 here but
        // 2130903289 in idsa.
        idse = new int[]{
                2130903112,
                2130903119,
                2130903237,
                2130903526,
                2130904043,
                2130904153
        };
        idsf = new int[]{
                2130903454,
                2130903564
        };
        // idsg has eight entries. Its first value, 16842994, is also position 1 of both idsq5 and
        // idsG7, another case where one id needs a different index in each array.
        idsg = new int[]{
                16842994,
                2130903173,
                2130903174,
                2130903699,
                2130903700,
                2130903792,
                2130903929,
                2130903931
        };
        // idsh and idsl5 list the same six values in the same order, but they are separate arrays
        // built by separate expressions, so an edit to one must be repeated in the other if both
        // are to stay equal.
        idsh = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };
        idsi = new int[]{
                16842960,
                16843161
        };
        // 16843161 is position 0 here, position 1 in idsi and the only entry of idsm5. The three
        // arrays agree on the id but not on the index that reaches it.
        idsj = new int[]{
                16843161,
                16843849,
                16843850,
                16843851
        };
        idsk = new int[]{
                16842964,
                16843919,
                16844096,
                2130903429,
                2130903455,
                2130903689,
                2130903690,
                2130904032
        };
        idst = new int[]{
                2130904026,
                2130904027,
                2130904029,
                2130904030
        };
        idsu = new int[]{
                2130903684,
                2130903685
        };
        idsx = new int[]{
                16843033,
                2130903945,
                2130904139,
                2130904140
        };
        idsy = new int[]{
                16843074,
                2130904135,
                2130904136,
                2130904137
        };
        idsz = new int[]{
                16842804,
                16843117,
                16843118,
                16843119,
                16843120,
                16843666,
                16843667
        };
        idsA = new int[]{
                16842804,
                2130903106,
                2130903107,
                2130903108,
                2130903109,
                2130903110,
                2130903406,
                2130903407,
                2130903410,
                2130903412,
                2130903414,
                2130903415,
                2130903416,
                2130903418,
                2130903479,
                2130903503,
                2130903512,
                2130903611,
                2130903692,
                2130904091,
                2130904119
        };
        // idsB is the longest array, with 127 entries at positions 0 to 126: two values near 16.8
        // million, then 125 values from 2130903040 upward, each larger than the one before.
        // Inserting a value in the middle moves every later entry one position further, so each
        // index that pointed past the insertion would have to grow by one.
        idsB = new int[]{
                16842839,
                16842926,
                2130903040,
                2130903041,
                2130903042,
                2130903043,
                2130903044,
                2130903045,
                2130903046,
                2130903047,
                2130903048,
                2130903049,
                2130903050,
                2130903051,
                2130903052,
                2130903054,
                2130903055,
                2130903056,
                2130903057,
                2130903058,
                2130903059,
                2130903060,
                2130903061,
                2130903062,
                2130903063,
                2130903064,
                2130903065,
                2130903066,
                2130903067,
                2130903068,
                2130903069,
                2130903070,
                2130903071,
                2130903072,
                2130903076,
                2130903084,
                2130903085,
                2130903086,
                2130903087,
                2130903105,
                2130903144,
                2130903166,
                2130903167,
                2130903168,
                2130903169,
                2130903170,
                2130903176,
                2130903177,
                2130903192,
                2130903201,
                2130903245,
                2130903246,
                2130903247,
                2130903248,
                2130903249,
                2130903250,
                2130903251,
                2130903258,
                2130903259,
                2130903266,
                2130903304,
                2130903375,
                2130903380,
                2130903381,
                2130903389,
                2130903391,
                2130903421,
                2130903422,
                2130903425,
                2130903426,
                2130903428,
                2130903539,
                2130903555,
                2130903695,
                2130903696,
                2130903697,
                2130903698,
                2130903701,
                2130903702,
                2130903703,
                2130903704,
                2130903705,
                2130903706,
                2130903707,
                2130903708,
                2130903709,
                2130903824,
                2130903825,
                2130903826,
                2130903846,
                2130903848,
                2130903872,
                2130903874,
                2130903875,
                2130903876,
                2130903901,
                2130903904,
                2130903906,
                2130903907,
                2130903942,
                2130903943,
                2130904056,
                2130904102,
                2130904104,
                2130904105,
                2130904106,
                2130904108,
                2130904109,
                2130904110,
                2130904111,
                2130904114,
                2130904115,
                2130904156,
                2130904157,
                2130904158,
                2130904159,
                2130904207,
                2130904225,
                2130904226,
                2130904227,
                2130904228,
                2130904229,
                2130904230,
                2130904231,
                2130904232,
                2130904233,
                2130904234
        };
        idsC = new int[]{
                2130903113,
                2130903123,
                2130903125,
                2130903541,
                2130903744,
                2130903803,
                2130904206
        };
        idsK = new int[]{
                16843065,
                2130903531,
                2130903559,
                2130903761,
                2130903918,
                2130903920,
                2130904168,
                2130904171,
                2130904173
        };
        idsT = new int[]{
                2130903121,
                2130903429,
                2130903467,
                2130903468,
                2130903469,
                2130903470,
                2130903471,
                2130903534,
                2130903816,
                2130903818,
                2130903819
        };
        idsU = new int[]{2130903582};
        idsV = new int[]{
                16843039,
                16843840,
                2130903121,
                2130903132,
                2130903133,
                2130903134,
                2130903135,
                2130903136,
                2130903138,
                2130903139,
                2130903140,
                2130903519,
                2130903816,
                2130903818,
                2130903819,
                2130903822,
                2130903911,
                2130903914
        };
        idsn0 = new int[]{2130903093};
        idso0 = new int[]{
                16843071,
                16843072,
                2130903181,
                2130903182,
                2130903183,
                2130903185,
                2130903186,
                2130903187,
                2130903295,
                2130903296,
                2130903298,
                2130903299,
                2130903301
        };
        // idsp0 has 42 entries. 2130903911 and 2130903914 sit at positions 37 and 38, the same
        // pair that fills positions 0 and 1 of idsL3.
        idsp0 = new int[]{
                16842804,
                16842901,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130903195,
                2130903196,
                2130903199,
                2130903200,
                2130903202,
                2130903203,
                2130903204,
                2130903206,
                2130903207,
                2130903208,
                2130903209,
                2130903210,
                2130903211,
                2130903212,
                2130903217,
                2130903218,
                2130903219,
                2130903221,
                2130903230,
                2130903231,
                2130903232,
                2130903233,
                2130903234,
                2130903235,
                2130903236,
                2130903444,
                2130903532,
                2130903544,
                2130903549,
                2130903884,
                2130903911,
                2130903914,
                2130903925,
                2130904116,
                2130904120
        };
        idse1 = new int[]{
                2130903194,
                2130903213,
                2130903214,
                2130903215,
                2130903909,
                2130903932,
                2130903934
        };
        idsm1 = new int[]{
                2130903560,
                2130903562,
                2130903563
        };
        idsn1 = new int[]{
                2130903226,
                2130903229
        };
        idsq1 = new int[]{
                2130903227,
                2130903736,
                2130903910
        };
        idsu1 = new int[]{
                2130903241,
                2130903242,
                2130903302,
                2130903457,
                2130903458,
                2130903459,
                2130903460,
                2130903461,
                2130903462,
                2130903463,
                2130903466,
                2130903514,
                2130903748,
                2130903896,
                2130903898,
                2130904033,
                2130904141,
                2130904143,
                2130904144,
                2130904155
        };
        idsP1 = new int[]{
                2130903620,
                2130903621
        };
        idsS1 = new int[]{
                16843173,
                16843551,
                2130903094
        };
        idsT1 = new int[]{
                16843015,
                2130903171,
                2130903178,
                2130903179
        };
        // idsU1 has 109 entries. idsX1 repeats most of them but adds 16843189 and 16843190 after
        // 16843072, so from 16843551 onward an id sits two positions later there: 16843551 is
        // position 13 in idsU1 and position 15 in idsX1.
        idsU1 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130903097,
                2130903127,
                2130903128,
                2130903129,
                2130903190,
                2130903285,
                2130903404,
                2130903483,
                2130903484,
                2130903485,
                2130903486,
                2130903487,
                2130903488,
                2130903489,
                2130903490,
                2130903491,
                2130903492,
                2130903493,
                2130903494,
                2130903495,
                2130903497,
                2130903498,
                2130903499,
                2130903500,
                2130903501,
                2130903622,
                2130903623,
                2130903624,
                2130903625,
                2130903626,
                2130903627,
                2130903628,
                2130903629,
                2130903630,
                2130903631,
                2130903632,
                2130903633,
                2130903634,
                2130903635,
                2130903636,
                2130903637,
                2130903638,
                2130903639,
                2130903640,
                2130903641,
                2130903642,
                2130903643,
                2130903644,
                2130903645,
                2130903646,
                2130903647,
                2130903648,
                2130903649,
                2130903650,
                2130903651,
                2130903652,
                2130903653,
                2130903654,
                2130903655,
                2130903656,
                2130903657,
                2130903658,
                2130903659,
                2130903660,
                2130903661,
                2130903662,
                2130903663,
                2130903665,
                2130903666,
                2130903670,
                2130903671,
                2130903672,
                2130903673,
                2130903674,
                2130903675,
                2130903786,
                2130903787,
                2130903832,
                2130903840,
                2130904177,
                2130904179,
                2130904208
        };
        // idsV1 has 90 entries at positions 0 to 89. It shares the long run that starts at
        // 2130903622 with idsU1 and idsX1, but different earlier entries put that run elsewhere in
        // each: 2130903622 is position 39 here and position 52 in idsU1.
        idsV1 = new int[]{
                16842948,
                16842965,
                16842966,
                16842967,
                16842968,
                16842969,
                16842972,
                16843039,
                16843040,
                16843071,
                16843072,
                16843699,
                16843700,
                16843840,
                2130903127,
                2130903128,
                2130903129,
                2130903190,
                2130903282,
                2130903285,
                2130903483,
                2130903484,
                2130903485,
                2130903486,
                2130903487,
                2130903488,
                2130903489,
                2130903490,
                2130903491,
                2130903492,
                2130903493,
                2130903494,
                2130903495,
                2130903497,
                2130903498,
                2130903499,
                2130903500,
                2130903501,
                2130903613,
                2130903622,
                2130903623,
                2130903624,
                2130903625,
                2130903626,
                2130903627,
                2130903628,
                2130903629,
                2130903630,
                2130903631,
                2130903632,
                2130903633,
                2130903634,
                2130903635,
                2130903636,
                2130903637,
                2130903638,
                2130903639,
                2130903640,
                2130903641,
                2130903642,
                2130903643,
                2130903644,
                2130903645,
                2130903646,
                2130903647,
                2130903648,
                2130903649,
                2130903650,
                2130903651,
                2130903652,
                2130903653,
                2130903654,
                2130903655,
                2130903656,
                2130903657,
                2130903658,
                2130903659,
                2130903660,
                2130903661,
                2130903662,
                2130903663,
                2130903665,
                2130903666,
                2130903670,
                2130903671,
                2130903672,
                2130903673,
                2130903674,
                2130903675,
                2130903682
        };
        idsW1 = new int[]{
                2130903287,
                2130903844
        };
        // idsX1 has 111 entries. Its two extra low values plus 2130903374 push 2130903622 to
        // position 55, against 52 in idsU1, so indices meant for one of these arrays do not fit
        // the other.
        idsX1 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843189,
                16843190,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130903097,
                2130903127,
                2130903128,
                2130903129,
                2130903190,
                2130903285,
                2130903374,
                2130903404,
                2130903483,
                2130903484,
                2130903485,
                2130903486,
                2130903487,
                2130903488,
                2130903489,
                2130903490,
                2130903491,
                2130903492,
                2130903493,
                2130903494,
                2130903495,
                2130903497,
                2130903498,
                2130903499,
                2130903500,
                2130903501,
                2130903622,
                2130903623,
                2130903624,
                2130903625,
                2130903626,
                2130903627,
                2130903628,
                2130903629,
                2130903630,
                2130903631,
                2130903632,
                2130903633,
                2130903634,
                2130903635,
                2130903636,
                2130903637,
                2130903638,
                2130903639,
                2130903640,
                2130903641,
                2130903642,
                2130903643,
                2130903644,
                2130903645,
                2130903646,
                2130903647,
                2130903648,
                2130903649,
                2130903650,
                2130903651,
                2130903652,
                2130903653,
                2130903654,
                2130903655,
                2130903656,
                2130903657,
                2130903658,
                2130903659,
                2130903660,
                2130903661,
                2130903662,
                2130903663,
                2130903665,
                2130903666,
                2130903670,
                2130903671,
                2130903672,
                2130903673,
                2130903674,
                2130903675,
                2130903786,
                2130903787,
                2130903832,
                2130903840,
                2130904177,
                2130904179
        };
        idsY1 = new int[]{
                2130903607,
                2130904031
        };
        idsZ1 = new int[]{
                16842931,
                2130903617,
                2130903618,
                2130903619,
                2130903664,
                2130903676,
                2130903677
        };
        idsa2 = new int[]{
                2130903104,
                2130903331,
                2130903332,
                2130903333,
                2130903334,
                2130903335,
                2130903336,
                2130903338,
                2130903339
        };
        idsb2 = new int[]{
                2130903102,
                2130903103,
                2130903126,
                2130903244,
                2130903413,
                2130903518,
                2130903941,
                2130904123
        };
        idsc2 = new int[]{
                2130903240,
                2130903429,
                2130903464,
                2130903532,
                2130903925,
                2130903930
        };
        idsd2 = new int[]{
                2130903130,
                2130903131
        };
        idsg2 = new int[]{
                16842766,
                2130903121,
                2130903122,
                2130903141,
                2130903429,
                2130903444,
                2130903472,
                2130903473,
                2130903532,
                2130903542,
                2130903746,
                2130903863,
                2130903884,
                2130903911,
                2130903914,
                2130903925,
                2130904202
        };
        // idsh2 holds only 2130903130, which is also position 0 of idsd2.
        idsh2 = new int[]{2130903130};
        idsj2 = new int[]{
                2130903596,
                2130903693
        };
        // idsm2 lists seven consecutive values, 2130903504 to 2130903510, so position k here holds
        // 2130903504 plus k; for example, position 3 holds 2130903507.
        idsm2 = new int[]{
                2130903504,
                2130903505,
                2130903506,
                2130903507,
                2130903508,
                2130903509,
                2130903510
        };
        idsn2 = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130903502,
                2130903511,
                2130903512,
                2130903513,
                2130904184
        };
        idso2 = new int[]{
                16843017,
                16843264,
                2130903515
        };
        idss2 = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        idst2 = new int[]{
                16843173,
                16844052
        };
        idsu2 = new int[]{
                2130903096,
                2130903165,
                2130903303,
                2130903328,
                2130903814,
                2130903885,
                2130903886,
                2130903894,
                2130904210
        };
        // The four values of idsv2 are positions 12 to 15 of idsV, and its first three also close
        // idsT, at positions 8 to 10.
        idsv2 = new int[]{
                2130903816,
                2130903818,
                2130903819,
                2130903822
        };
        // idsw2 has 18 entries and begins with 16843551 to 16843560 in a row. idsx2 omits 16843552
        // and 16843553, so 16843554 is position 3 here but position 1 there.
        idsw2 = new int[]{
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130903330,
                2130903517,
                2130903786,
                2130903788,
                2130904177,
                2130904179
        };
        idsx2 = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130903330,
                2130903517,
                2130903786,
                2130903788,
                2130904177,
                2130904179,
                2130904212,
                2130904213,
                2130904214,
                2130904215
        };
        idsy2 = new int[]{
                2130903330,
                2130903404,
                2130903517,
                2130903605,
                2130903788,
                2130903832,
                2130903834,
                2130903835,
                2130903836,
                2130903837,
                2130903935,
                2130904177
        };
        // idsz2 matches idsx2 for its first 16 entries and then differs: it has 2130904211 at
        // position 16, so 2130904212 falls at position 17 here and at position 16 in idsx2.
        idsz2 = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130903330,
                2130903517,
                2130903786,
                2130903788,
                2130904177,
                2130904179,
                2130904211,
                2130904212,
                2130904213,
                2130904214
        };
        idsA2 = new int[]{
                2130903517,
                2130903788,
                2130903789,
                2130903790,
                2130903805,
                2130903807,
                2130903808,
                2130904181,
                2130904182,
                2130904183
        };
        // idsB2 has 67 entries, at positions 0 to 66, which makes it one of the few arrays long
        // enough for the index values in the 50s and 60s.
        idsB2 = new int[]{
                16842948,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843701,
                16843702,
                2130903127,
                2130903128,
                2130903129,
                2130903190,
                2130903285,
                2130903622,
                2130903623,
                2130903624,
                2130903625,
                2130903626,
                2130903627,
                2130903628,
                2130903629,
                2130903630,
                2130903631,
                2130903632,
                2130903633,
                2130903634,
                2130903635,
                2130903636,
                2130903637,
                2130903638,
                2130903639,
                2130903640,
                2130903641,
                2130903642,
                2130903643,
                2130903644,
                2130903645,
                2130903646,
                2130903647,
                2130903648,
                2130903649,
                2130903650,
                2130903651,
                2130903652,
                2130903654,
                2130903655,
                2130903656,
                2130903657,
                2130903658,
                2130903659,
                2130903660,
                2130903661,
                2130903662,
                2130903663,
                2130903665,
                2130903666,
                2130903670,
                2130903671,
                2130903672,
                2130903673,
                2130903674,
                2130903675,
                2130903745,
                2130903750,
                2130903760,
                2130903764
        };
        idsC2 = new int[]{
                16842927,
                16842948,
                16843046,
                16843047,
                16843048,
                2130903385,
                2130903390,
                2130903751,
                2130903924
        };
        idsD2 = new int[]{
                16842931,
                16842996,
                16842997,
                16843137
        };
        idsE2 = new int[]{
                2130903557,
                2130903561
        };
        idsH2 = new int[]{
                16843436,
                16843437
        };
        idsI2 = new int[]{
                2130903114,
                2130903115,
                2130903116,
                2130903117
        };
        idsJ2 = new int[]{
                2130903713,
                2130903714,
                2130903715,
                2130903716,
                2130903717
        };
        idsK2 = new int[]{16843296};
        idsM2 = new int[]{
                16842964,
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130903121,
                2130903122,
                2130903311,
                2130903429,
                2130903543,
                2130903545,
                2130903546,
                2130903547,
                2130903550,
                2130903551,
                2130903884,
                2130903911,
                2130903914,
                2130904035,
                2130904036
        };
        idsg3 = new int[]{
                2130903193,
                2130903909,
                2130903934
        };
        // idsk3 ends with 2130904237. Literals like this are below Integer.MAX_VALUE, 2147483647,
        // so they compile as ordinary int values; a literal above that limit would be rejected by
        // the compiler rather than wrap around.
        idsk3 = new int[]{
                16843277,
                2130903341,
                2130903342,
                2130903343,
                2130903344,
                2130903802,
                2130903873,
                2130904235,
                2130904236,
                2130904237
        };
        // idst3 has ten entries and starts with the four consecutive values 16843191 to 16843194,
        // which are also positions 1 to 4 of idsM2.
        idst3 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                2130903580,
                2130903589,
                2130903590,
                2130903597,
                2130903598,
                2130903602
        };
        idsE3 = new int[]{
                16843237,
                2130903184,
                2130903195,
                2130903197,
                2130903198,
                2130903199,
                2130903884,
                2130903911,
                2130903914,
                2130904028,
                2130904035,
                2130904036
        };
        // idsF3 and idsI3 hold the same two values, 2130903178 and 2130904203, in separate arrays,
        // and the single entry of idsp5 equals position 1 of both.
        idsF3 = new int[]{
                2130903178,
                2130904203
        };
        idsI3 = new int[]{
                2130903178,
                2130904203
        };
        // idsL3 holds just the pair 2130903911 and 2130903914. The pair recurs inside idsp0,
        // idsg2, idsE3, idsO4 and idsi6, always side by side but at different positions; in idsE3,
        // for example, 2130903911 is position 7 rather than 0.
        idsL3 = new int[]{
                2130903911,
                2130903914
        };
        idsO3 = new int[]{
                16843958,
                16844159,
                2130903692
        };
        idsS3 = new int[]{
                16842804,
                16844159,
                2130903692
        };
        idsW3 = new int[]{
                2130903228,
                2130903606
        };
        idsZ3 = new int[]{
                2130903795,
                2130904040,
                2130904142
        };
        idsd4 = new int[]{
                16842766,
                16842960,
                16843156,
                16843230,
                16843231,
                16843232
        };
        idse4 = new int[]{
                16842754,
                16842766,
                16842960,
                16843014,
                16843156,
                16843230,
                16843231,
                16843233,
                16843234,
                16843235,
                16843236,
                16843237,
                16843375,
                2130903053,
                2130903073,
                2130903075,
                2130903095,
                2130903288,
                2130903550,
                2130903551,
                2130903804,
                2130903919,
                2130904161
        };
        idsf4 = new int[]{
                16842926,
                16843052,
                16843053,
                16843054,
                16843055,
                16843056,
                16843057,
                2130903862,
                2130904037
        };
        idsg4 = new int[]{
                2130903765,
                2130903766,
                2130903767,
                2130903768,
                2130903769,
                2130903770
        };
        idsh4 = new int[]{
                2130903097,
                2130903404,
                2130903785,
                2130903787,
                2130903832,
                2130904177
        };
        idsi4 = new int[]{
                2130903806,
                2130903809
        };
        idsj4 = new int[]{
                2130903100,
                2130903329,
                2130903613,
                2130903771,
                2130903786,
                2130903926
        };
        idsk4 = new int[]{
                2130903367,
                2130903614
        };
        idsl4 = new int[]{
                2130904088,
                2130904089,
                2130904090
        };
        // idsm4 and idso4 share several values at different positions: 2130903579 is position 2
        // here and position 5 in idso4, which has 23 entries against these 11.
        idsm4 = new int[]{
                2130903121,
                2130903429,
                2130903579,
                2130903584,
                2130903585,
                2130903588,
                2130903600,
                2130903601,
                2130903602,
                2130903610,
                2130903752
        };
        idsn4 = new int[]{
                2130903525,
                2130903753
        };
        idso4 = new int[]{
                16842964,
                16842973,
                16843039,
                2130903429,
                2130903525,
                2130903579,
                2130903581,
                2130903583,
                2130903584,
                2130903585,
                2130903586,
                2130903589,
                2130903590,
                2130903591,
                2130903592,
                2130903593,
                2130903594,
                2130903595,
                2130903599,
                2130903602,
                2130903752,
                2130903911,
                2130903914
        };
        idsp4 = new int[]{
                2130903225,
                2130904087
        };
        idsq4 = new int[]{
                2130903401,
                2130903402,
                2130903403,
                2130903691,
                2130903741,
                2130903749,
                2130903791,
                2130903800,
                2130903810,
                2130904164,
                2130904165,
                2130904166
        };
        idsr4 = new int[]{
                16843126,
                16843465,
                2130903813
        };
        // idss4 holds one entry, like idsb, idsc, idsU, idsn0, idsh2, idsK2, idsu4, idsz4, idsA4,
        // idsm5, idsn5, idsp5, idsg6 and idsF7. For each of these, 0 is the only usable index, and
        // any higher value throws.
        idss4 = new int[]{2130904025};
        idst4 = new int[]{
                16842972,
                16843551,
                2130903653,
                2130903786,
                2130904208
        };
        idsu4 = new int[]{2130903736};
        idsw4 = new int[]{
                2130903762,
                2130904205
        };
        idsx4 = new int[]{
                2130903815,
                2130903821
        };
        idsy4 = new int[]{
                16842948,
                16842987,
                16842993,
                2130903474,
                2130903475,
                2130903476,
                2130903477,
                2130903478,
                2130903615,
                2130903883,
                2130903940,
                2130904017
        };
        idsz4 = new int[]{2130903568};
        idsA4 = new int[]{2130903137};
        idsC4 = new int[]{
                16842970,
                16843039,
                16843296,
                16843364,
                2130903230,
                2130903281,
                2130903368,
                2130903520,
                2130903552,
                2130903612,
                2130903869,
                2130903870,
                2130903899,
                2130903900,
                2130904038,
                2130904047,
                2130904209
        };
        idsD4 = new int[]{
                2130903306,
                2130903307,
                2130903308,
                2130903309,
                2130903310,
                2130903312,
                2130903313,
                2130903314,
                2130903315,
                2130903316
        };
        // idsO4 has 11 entries and holds the consecutive run 2130903295 to 2130903301 at positions
        // 0 to 6. idso0 lacks 2130903297 and 2130903300, so 2130903298 is position 3 here but
        // position 10 there.
        idsO4 = new int[]{
                2130903295,
                2130903296,
                2130903297,
                2130903298,
                2130903299,
                2130903300,
                2130903301,
                2130903911,
                2130903914,
                2130904035,
                2130904036
        };
        idsY4 = new int[]{
                16842766,
                16842788,
                16843078,
                16843486,
                16843487,
                2130903522,
                2130903523,
                2130903608,
                2130903609,
                2130904124,
                2130904125,
                2130904126,
                2130904127,
                2130904128,
                2130904132,
                2130904133,
                2130904134,
                2130904138,
                2130904168,
                2130904169,
                2130904170,
                2130904172
        };
        idsZ4 = new int[]{
                2130903937,
                2130903938,
                2130903939
        };
        idsa5 = new int[]{
                16843039,
                2130903074,
                2130903098,
                2130903118,
                2130903121,
                2130903122,
                2130903429,
                2130903742
        };
        idsj5 = new int[]{
                16842930,
                16843126,
                16843131,
                16843362,
                2130903847
        };
        idsk5 = new int[]{
                16842960,
                2130903286
        };
        idsl5 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };
        idsm5 = new int[]{16843161};
        idsn5 = new int[]{2130903369};
        idso5 = new int[]{
                16843044,
                16843045,
                16843074,
                2130903928,
                2130903944,
                2130904052,
                2130904053,
                2130904057,
                2130904129,
                2130904130,
                2130904131,
                2130904167,
                2130904174,
                2130904175
        };
        idsp5 = new int[]{2130904203};
        // idsq5 has three entries; position 1, 16842994, is also the first entry of idsg.
        idsq5 = new int[]{
                16842754,
                16842994,
                16843087
        };
        // idsr5 has 26 entries, at positions 0 to 25, all drawn from the range 2130904060 to
        // 2130904086 in rising order.
        idsr5 = new int[]{
                2130904060,
                2130904061,
                2130904062,
                2130904063,
                2130904064,
                2130904065,
                2130904066,
                2130904067,
                2130904068,
                2130904069,
                2130904070,
                2130904071,
                2130904072,
                2130904073,
                2130904074,
                2130904075,
                2130904076,
                2130904077,
                2130904078,
                2130904079,
                2130904080,
                2130904081,
                2130904082,
                2130904084,
                2130904085,
                2130904086
        };
        // idsS5 has 16 entries. Its last four values, 2130903503, 2130903512, 2130904091 and
        // 2130904119, also appear in idsA, where they sit at positions 15, 16, 19 and 20 against
        // 12 to 15 here.
        idsS5 = new int[]{
                16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130903503,
                2130903512,
                2130904091,
                2130904119
        };
        idsg6 = new int[]{2130904117};
        // idsi6 opens with five values near 16.8 million, then 60 values from 2130903154 upward;
        // in that run, 2130903911 and 2130903914 sit at positions 55 and 56.
        idsi6 = new int[]{
                16842766,
                16842906,
                16843039,
                16843071,
                16843088,
                2130903154,
                2130903155,
                2130903156,
                2130903157,
                2130903158,
                2130903159,
                2130903160,
                2130903161,
                2130903162,
                2130903163,
                2130903164,
                2130903322,
                2130903323,
                2130903324,
                2130903325,
                2130903326,
                2130903327,
                2130903435,
                2130903436,
                2130903437,
                2130903438,
                2130903439,
                2130903440,
                2130903447,
                2130903448,
                2130903449,
                2130903450,
                2130903451,
                2130903452,
                2130903453,
                2130903456,
                2130903527,
                2130903528,
                2130903529,
                2130903530,
                2130903535,
                2130903536,
                2130903537,
                2130903538,
                2130903827,
                2130903828,
                2130903829,
                2130903830,
                2130903831,
                2130903841,
                2130903842,
                2130903843,
                2130903859,
                2130903860,
                2130903861,
                2130903911,
                2130903914,
                2130904019,
                2130904020,
                2130904021,
                2130904022,
                2130904023,
                2130904044,
                2130904045,
                2130904046
        };
        idsu7 = new int[]{
                16842804,
                2130903442,
                2130903443
        };
        idsy7 = new int[]{
                16842927,
                16843072,
                2130903172,
                2130903238,
                2130903239,
                2130903289,
                2130903290,
                2130903291,
                2130903292,
                2130903293,
                2130903294,
                2130903710,
                2130903711,
                2130903743,
                2130903752,
                2130903793,
                2130903794,
                2130903847,
                2130904039,
                2130904041,
                2130904042,
                2130904141,
                2130904145,
                2130904146,
                2130904147,
                2130904148,
                2130904149,
                2130904150,
                2130904151,
                2130904152
        };
        idsz7 = new int[]{
                16842804,
                16842965,
                16842998,
                16843071,
                16843072,
                16843087,
                2130903121
        };
        // idsA7 equals idsw2 without its first entry: its 11 values are idsw2 positions 1 to 11,
        // so position k here matches position k + 1 there.
        idsA7 = new int[]{
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840
        };
        idsB7 = new int[]{
                16842960,
                2130903111,
                2130903283,
                2130903284,
                2130903424,
                2130903614,
                2130903783,
                2130903832,
                2130904018,
                2130904176,
                2130904178
        };
        idsC7 = new int[]{
                2130903286,
                2130903878,
                2130903879,
                2130903880,
                2130903881
        };
        idsD7 = new int[]{
                16842752,
                16842970,
                2130903817,
                2130903820,
                2130904121
        };
        // idsE7 holds three values that are positions 0, 6 and 7 of idsM2; here they take
        // positions 0, 1 and 2.
        idsE7 = new int[]{
                16842964,
                2130903121,
                2130903122
        };
        idsF7 = new int[]{16842948};
        // idsG7 is the last assignment. Once it completes, the static initializer returns and
        // class initialization ends, and Java then ensures that any thread using the class sees
        // every field with its assigned value.
        idsG7 = new int[]{
                16842960,
                16842994,
                16842995
        };
    }
}
