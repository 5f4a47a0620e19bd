#!/usr/bin/env python3
"""Build step that Maven runs in generate-sources (see pom.xml).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
   target/classes (test-only AARs to target/test-classes), their res/ to target/aar-res, where
   the resource syntax that Debian's aapt (v1) can't read is rewritten.
2. Links src/main/res and the AARs' res against the framework-res.apk with aapt into
   target/resources.ap_ (which Robolectric loads) and target/aapt/R.txt.
3. Writes and compiles the R classes: the app's (com.galsanex.poptoon.R), one for each package of
   the app's sources that uses an R of its own, and one for each AAR package.
4. Copies src/main/java, less the files that excluded-sources.txt lists, to target/src.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
APP_PACKAGE = "com.galsanex.poptoon"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
SRC = os.path.join(ROOT, "src", "main", "java")
EXCLUDED = os.path.join(ROOT, "excluded-sources.txt")


def newer(src, stamp):
    return not os.path.exists(stamp) or os.path.getmtime(src) > os.path.getmtime(stamp)


def touch(path, text=""):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(text)


def extract_jar(data, dest):
    import io
    names = []
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for info in jar.infolist():
            if info.is_dir() or info.filename.endswith("module-info.class"):
                continue
            out = os.path.join(dest, info.filename)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(info))
            names.append(info.filename)
    return names


# --- 1. AARs ---------------------------------------------------------------------------------

def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    return text


def copy_res(src, dest):
    shutil.rmtree(dest, ignore_errors=True)
    for folder in sorted(os.listdir(src)):
        m = re.search(r"-v(\d+)(-|$)", folder)
        if m and int(m.group(1)) >= 30:
            continue  # needs a newer framework than API 29
        os.makedirs(os.path.join(dest, folder))
        for name in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, name), os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            with open(s, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = rewrite_values(text)
            text = text.replace('"@id/', '"@+id/')
            with open(d, "w", encoding="utf-8") as f:
                f.write(text)


def unpack_aars():
    """Returns [(package, R.txt path, res dir or None)] for the AARs."""
    main = set(os.listdir(os.path.join(TARGET, "aars", "main")))
    libs = []
    for name in sorted(os.listdir(os.path.join(TARGET, "aars", "all"))):
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(TARGET, "aars", "all", name)
        base = os.path.join(TARGET, "aar", name[:-4])
        stamp = os.path.join(base, ".done")
        if newer(aar, stamp):
            shutil.rmtree(base, ignore_errors=True)
            os.makedirs(base)
            classes = os.path.join(TARGET, "classes" if name in main else "test-classes")
            extracted = []
            with zipfile.ZipFile(aar) as z:
                for info in z.infolist():
                    n = info.filename
                    if n in ("AndroidManifest.xml", "R.txt") or n.startswith("res/"):
                        z.extract(info, base)
                    elif n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        extracted += extract_jar(z.read(info), classes)
            if os.path.isdir(os.path.join(base, "res")):
                copy_res(os.path.join(base, "res"), os.path.join(TARGET, "aar-res", name[:-4]))
            touch(os.path.join(base, "classes.txt"), "\n".join(extracted) if name in main else "")
            touch(stamp)
        with open(os.path.join(base, "classes.txt")) as f:
            KEEP.update(f.read().split())
        with open(os.path.join(base, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        res = os.path.join(TARGET, "aar-res", name[:-4])
        libs.append((package, os.path.join(base, "R.txt"), res if os.path.isdir(res) else None))
    return libs


# --- 2. aapt ---------------------------------------------------------------------------------

def run_aapt(libs):
    out = os.path.join(TARGET, "aapt")
    os.makedirs(os.path.join(out, "gen"), exist_ok=True)
    assets = os.path.join(ROOT, "src", "main", "assets")
    if not os.path.isdir(assets):
        assets = os.path.join(TARGET, "no-assets")
        os.makedirs(assets, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "-J", os.path.join(out, "gen"), "--auto-add-overlay",
           "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-F", os.path.join(TARGET, "resources.ap_"), "-A", assets,
           "--output-text-symbols", out, "-S", os.path.join(ROOT, "src", "main", "res")]
    for _, _, res in libs:
        if res:
            cmd += ["-S", res]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")
    return os.path.join(out, "R.txt")


# --- 3. R classes ----------------------------------------------------------------------------

def read_rtxt(path):
    """{type: {name: value}}; styleable arrays under 'styleable[]'."""
    table = {}
    if not os.path.exists(path):
        return table
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) < 4:
                continue
            kind, typ, name, value = parts
            key = typ + "[]" if kind == "int[]" else typ
            table.setdefault(key, {})[name] = value.strip()
    return table


def r_source(package, entries, final):
    lines = ["package %s;" % package, "", "public final class R {"]
    types = sorted({t.rstrip("[]") for t in entries})
    for typ in types:
        lines.append("  public static final class %s {" % typ)
        for name in sorted(entries.get(typ, ())):
            value = final.get(typ, {}).get(name)
            if value is not None:
                lines.append("    public static final int %s = %s;" % (name, value))
        for name in sorted(entries.get(typ + "[]", ())):
            value = final.get(typ + "[]", {}).get(name)
            if value is not None:
                lines.append("    public static final int[] %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    return "\n".join(lines) + "\n"


KEEP = set()  # files of target/classes that don't come from the app's sources


def prune_classes():
    """Deletes what an earlier compile left in target/classes, so each build starts afresh."""
    classes = os.path.join(TARGET, "classes")
    for folder, _, names in os.walk(classes):
        for name in names:
            rel = os.path.relpath(os.path.join(folder, name), classes)
            if rel not in KEEP:
                os.remove(os.path.join(folder, name))


R_USE = re.compile(r"\bR\.(\w+)\.(\w+)")


def own_r_packages(files):
    """{package: {type: set(names)}} for each package of the sources that uses an R."""
    wanted = {}
    for path in files:
        with open(path, encoding="utf-8", errors="replace") as f:
            text = f.read()
        uses = R_USE.findall(text)
        if not uses:
            continue
        imported = re.search(r"^import\s+([\w.]+)\.R\s*;?\s*$", text, re.M)
        if imported:
            package = imported.group(1)
        else:
            m = re.search(r"^package\s+([\w.]+)", text, re.M)
            if not m:
                continue
            package = m.group(1)
        if package == APP_PACKAGE:
            continue
        table = wanted.setdefault(package, {})
        for typ, name in uses:
            table.setdefault(typ, set()).add(name)
            if typ == "styleable":
                table.setdefault("styleable[]", set()).add(name)
    return wanted


def write_r_classes(final_txt, libs, files):
    final = read_rtxt(final_txt)
    sources = {APP_PACKAGE: r_source(APP_PACKAGE, final, final)}
    for package, rtxt, _ in libs:
        if package != APP_PACKAGE and os.path.exists(rtxt):
            sources[package] = r_source(package, read_rtxt(rtxt), final)
    for package, entries in own_r_packages(files).items():
        if package not in sources:
            sources[package] = r_source(package, entries, final)
    digest = hashlib.sha1("".join(sorted(k + v for k, v in sources.items())).encode()).hexdigest()
    out = os.path.join(TARGET, "generated-sources", "r")
    compiled = os.path.join(TARGET, "r-classes")
    stamp = os.path.join(out, ".digest")
    if not os.path.exists(stamp) or open(stamp).read() != digest:
        shutil.rmtree(out, ignore_errors=True)
        shutil.rmtree(compiled, ignore_errors=True)
        paths = []
        for package, text in sources.items():
            path = os.path.join(out, *package.split("."), "R.java")
            touch(path, text)
            paths.append(path)
        listing = os.path.join(out, "sources.txt")
        touch(listing, "\n".join(paths))
        subprocess.run(["javac", "--release", "17", "-nowarn", "-d", compiled, "@" + listing],
                       check=True)
        touch(stamp, digest)
    for folder, _, names in os.walk(compiled):
        for name in names:
            rel = os.path.relpath(os.path.join(folder, name), compiled)
            KEEP.add(rel)
            os.makedirs(os.path.join(TARGET, "classes", os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(folder, name), os.path.join(TARGET, "classes", rel))


# --- 4. sources ------------------------------------------------------------------------------

def copy_sources():
    excluded = set()
    with open(EXCLUDED, encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                excluded.add(line)
    dest_root = os.path.join(TARGET, "src")
    kept = set()
    for folder, _, names in os.walk(SRC):
        for name in names:
            rel = os.path.relpath(os.path.join(folder, name), SRC)
            if rel in excluded:
                continue
            kept.add(rel)
            src, dest = os.path.join(SRC, rel), os.path.join(dest_root, rel)
            if not os.path.exists(dest) or os.path.getmtime(src) != os.path.getmtime(dest):
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(src, dest)
    for folder, _, names in os.walk(dest_root):
        for name in names:
            rel = os.path.relpath(os.path.join(folder, name), dest_root)
            if rel not in kept:
                os.remove(os.path.join(dest_root, rel))
    return [os.path.join(dest_root, rel) for rel in sorted(kept)]


def main():
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
    libs = unpack_aars()
    final_txt = run_aapt(libs)
    files = copy_sources()
    stubs = os.path.join(ROOT, "stubs")
    for folder, _, names in os.walk(stubs):
        files += [os.path.join(folder, n) for n in names]
    write_r_classes(final_txt, libs, files)
    prune_classes()
    touch(os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties"),
          "android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))


if __name__ == "__main__":
    main()
