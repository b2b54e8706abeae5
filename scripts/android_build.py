#!/usr/bin/env python3
"""Build step the pom runs in generate-sources (Maven cannot do these by itself):
1. puts the classes of each AAR dependency on the class path (target/classes, test AARs in target/test-classes);
2. makes the AARs' resources readable by Debian's aapt (v1), which reads what aapt2 reads in another form;
3. runs aapt over src/main/res with the AARs' res as overlays: R.java for the app and the libraries'
   packages (target/generated-sources/r) and the resource apk Robolectric loads (target/app.ap_);
4. builds the stand-in for the native library ts_data (target/native/libts_data.so);
5. makes the stand-in backend's self-signed key store for 127.0.0.1 (target/stub-server.p12), which the tests trust.
Usage: android_build.py <project dir> <app package> <build dir>"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, app_package, target = sys.argv[1], sys.argv[2], sys.argv[3]
framework = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R.java is committed in src/main/java: aapt must not write them a second time.
# The project's own library packages whose R classes aapt writes from src/main/res.
own_packages = ["com.calvebex.travelsafely.lib", "com.mapbox.navigation.ui.maneuver"]
committed_r = {"androidx.cardview", "androidx.recyclerview", "androidx.lifecycle.runtime",
               "com.google.android.play.corecommon", "com.mapbox.navigation.ui.resources"}


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(target, "tmp.jar")
                with open(jar, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith(".class") and not entry.startswith("META-INF/"):
                            j.extract(entry, dest)
                os.remove(jar)


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="lStarPlaceholder" format="float"/>')
    return re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)


def prepare_res(aar, dest):
    """Extracts an AAR's res in the form aapt v1 reads; returns its package if it has resources."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if not res:
            return package if rtxt.strip() else None
        z.extractall(dest, res)
    resdir = os.path.join(dest, "res")
    for folder in os.listdir(resdir):
        if re.search(r'-v(3[0-9]|[4-9][0-9])\b', folder):
            shutil.rmtree(os.path.join(resdir, folder))
    macros = {}
    for f in glob.glob(os.path.join(resdir, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for f in glob.glob(os.path.join(resdir, "*", "*.xml")):
        text = open(f, encoding="utf-8").read()
        new = fix_values(text, macros) if "/values" in f else re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        if "/layout" in f:
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)
    return package


def strip_javadoc(folder):
    for f in glob.glob(os.path.join(folder, "**", "R.java"), recursive=True):
        text = open(f, encoding="utf-8").read()
        text = re.sub(r'\s*/\*\*.*?\*/', '', text, flags=re.S)
        open(f, "w", encoding="utf-8").write(text)


def put_back_lstar(folder):
    """framework-res.apk (API 29) has no android:lStar; aapt gave the placeholder an app id: give back 0x01010647."""
    for f in glob.glob(os.path.join(folder, "**", "R.java"), recursive=True):
        text = open(f, encoding="utf-8").read()
        m = re.search(r'public static final int lStarPlaceholder\s*=\s*(0x[0-9a-f]+);', text)
        if not m:
            continue
        placeholder = m.group(1)
        text = text.replace("ColorStateListItem_lStarPlaceholder", "ColorStateListItem_android_lStar")
        arr = re.search(r'(public static final int\[\] ColorStateListItem\s*=\s*\{)([^}]*)(\};)', text)
        old_order = [x.strip() for x in arr.group(2).split(",") if x.strip()]
        real = ["0x01010647" if i == placeholder else i for i in old_order]
        ids = sorted(real, key=lambda x: int(x, 16))
        text = text[:arr.start(2)] + ", ".join(ids) + text[arr.end(2):]
        def renumber(c):
            return c.group(1) + str(ids.index(real[int(c.group(2))])) + ";"
        text = re.sub(r'(public static final int ColorStateListItem_\w+\s*=\s*)(\d+);', renumber, text)
        open(f, "w", encoding="utf-8").write(text)


def build_native_stand_in():
    """Builds the stand-in for the native library ts_data (stubs/ts_data) into target/native."""
    jdk = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    out = os.path.join(target, "native")
    os.makedirs(out, exist_ok=True)
    subprocess.run(["gcc", "-shared", "-fPIC", "-I", os.path.join(jdk, "include"), "-I", os.path.join(jdk, "include", "linux"),
                    "-o", os.path.join(out, "libts_data.so"), os.path.join(base, "stubs", "ts_data", "ts_data.c")], check=True)


def make_stub_keystore():
    store = os.path.join(target, "stub-server.p12")
    if not os.path.exists(store):
        subprocess.run(["keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                        "-storepass", "changeit", "-keystore", store], check=True)


def main():
    classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
    main_aars = sorted(glob.glob(os.path.join(target, "aars", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aars", "test", "*.aar")))
                 if os.path.basename(a) not in main_names]
    stamp = os.path.join(target, "aars", ".unpacked")
    if not os.path.exists(stamp):
        for aar in main_aars:
            unpack_classes(aar, classes)
        for aar in test_aars:
            unpack_classes(aar, test_classes)
        open(stamp, "w").close()

    work = os.path.join(target, "aar-res")
    shutil.rmtree(work, ignore_errors=True)
    res_dirs, packages = [], list(own_packages)
    for aar in main_aars:
        dest = os.path.join(work, os.path.basename(aar)[:-4])
        package = prepare_res(aar, dest)
        if os.path.isdir(os.path.join(dest, "res")):
            res_dirs.append(os.path.join(dest, "res"))
        if package and package not in committed_r and package != app_package and package not in packages:
            packages.append(package)

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", framework,
           "-S", os.path.join(base, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--extra-packages", ":".join(packages), "-F", os.path.join(target, "app.ap_")]
    subprocess.run(cmd, check=True)
    strip_javadoc(gen)
    put_back_lstar(gen)
    build_native_stand_in()
    make_stub_keystore()


main()
